/*
 * Shows a screen whose layout holds a web view and loads the help page bundled with the app into
 * it.
 */
package com.evvivan.whousemywifi.networkscanner

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.evvivan.whousemywifi.networkscanner.ui.LollipopFixedWebView

/** Shows the help page shipped in the assets. */
class HelpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because findViewById below looks the view up in it.
        setContentView(R.layout.activity_help)
        findViewById<LollipopFixedWebView>(R.id.webView).loadUrl("file:///android_asset/help.html")
    }
}
