/*
 * Inflates the main layout and wires three buttons, each starting one screen:
 * NetworkDetailActivity, WolActivity or SettingsActivity.
 */
package com.evvivan.whousemywifi.networkscanner

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

/** The screen the splash opens: a way to each tool of the app. */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Explicit intents name each target class. MainActivity does not finish, so Back from any
        // of these screens returns here.
        findViewById<Button>(R.id.btnNetworkDetails).setOnClickListener {
            startActivity(Intent(this, NetworkDetailActivity::class.java))
        }
        findViewById<Button>(R.id.btnWol).setOnClickListener {
            startActivity(Intent(this, WolActivity::class.java))
        }
        findViewById<Button>(R.id.btnSettings).setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
    }
}
