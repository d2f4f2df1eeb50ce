/*
 * Stamps show times on the clock since boot, which changes to the wall clock do not move.
 */
package adgate

import android.os.SystemClock

/** Marks the moment an interstitial goes on screen, so that the next one keeps its distance. */
object ShowGate {
    /** elapsedRealtime of the last show; 0 before the first. */
    @JvmField
    var lastShowTime = 0L

    fun onBeforeShow() {
        lastShowTime = SystemClock.elapsedRealtime()
    }
}
