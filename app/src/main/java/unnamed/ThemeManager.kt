/*
 * Any string other than "light" or "dark", including "default", follows the system.
 * setDefaultNightMode is process-wide and recreates started AppCompat activities.
 */
package unnamed

import androidx.appcompat.app.AppCompatDelegate

/** Applies the theme saved under "themePref" ("default", "light" or "dark") to the whole app. */
object ThemeManager {
    fun setTheme(theme: String) {
        AppCompatDelegate.setDefaultNightMode(
            when (theme) {
                "light" -> AppCompatDelegate.MODE_NIGHT_NO
                "dark" -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }
}
