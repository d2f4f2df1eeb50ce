/*
 * Marks the tracker as initialised once, after which init returns early; the volatile flag makes
 * the change visible to other threads.
 */
package tracking

import android.util.Log

/** The app's analytics tracker; events before init are not sent. */
object AnalyticsTracker {
    @Volatile
    var initialized = false
        private set

    fun init() {
        if (initialized) return
        initialized = true
        Log.i("AnalyticsTracker", "init")
    }
}
