/*
 * Records the class name of the last resumed activity and the uptime clock at that moment. Uptime
 * does not count deep sleep. Both values start empty and change only through onResume.
 */
package resume

import android.app.Activity
import android.os.SystemClock

/** Keeps which page was resumed last, and when. */
object ResumeHandler {
    var lastResumed: String? = null
        private set
    var resumedAt = 0L
        private set

    fun onResume(activity: Activity) {
        lastResumed = activity.javaClass.name
        resumedAt = SystemClock.uptimeMillis()
    }
}
