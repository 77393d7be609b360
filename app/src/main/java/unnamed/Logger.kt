/*
 * Writes at debug level only, through Log.d, whatever the message.
 */
package unnamed

import android.util.Log

/** The app's log: every message goes to android.util.Log under the caller's tag. */
object Logger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
