/*
 * Each message goes to logcat at debug level, unchanged.
 */
package logging

import android.util.Log

/** Debug messages, under the tag "DebugLog". */
object DebugLog {
    fun log(message: String) {
        Log.d("DebugLog", message)
    }
}
