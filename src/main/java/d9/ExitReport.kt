/*
 * Supplies the exit report's fixed labels, the current activity's class name (empty when none is
 * tracked) and the device uptime in milliseconds since boot, excluding deep sleep.
 */
package d9

import android.os.SystemClock
import appstate.ActivityTracker

/** The fields of an exit report: the page left, how (a second back press) and how long the process ran. */
object ExitReport {
    fun getPage(): String = ActivityTracker.currentActivity()?.javaClass?.simpleName ?: ""
    fun getSource(): String = "back_press"
    fun getScene(): String = "exit"
    fun getType(): String = "double_back"
    fun getExtras(): Map<String, String> = mapOf("uptime_ms" to SystemClock.uptimeMillis().toString())
}
