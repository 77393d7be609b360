/*
 * Puts a new PrefsFragment into the window's content view the first time the activity is created.
 */
package com.evvivan.whousemywifi.networkscanner

import android.os.Bundle

import com.evvivan.whousemywifi.networkscanner.fragment.PrefsFragment

/** Hosts PrefsFragment under the support action bar. */
class SettingsActivity : AppCompatPreferenceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the old fragment itself, so replacing it
        // again would throw away that fragment's state.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, PrefsFragment()).commit()
        }
    }
}
