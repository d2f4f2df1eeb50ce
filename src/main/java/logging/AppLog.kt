/*
 * report logs at error level, with the throwable's text in the message and its stack trace
 * attached.
 */
package logging

import android.util.Log

/** The app's debug log and error report, in logcat under the tag "AppLog". */
object AppLog {
    fun debug(message: String) {
        Log.d("AppLog", message)
    }

    fun report(t: Throwable) {
        Log.e("AppLog", "report: $t", t)
    }
}
