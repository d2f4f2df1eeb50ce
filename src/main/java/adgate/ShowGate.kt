package adgate

import android.os.SystemClock

/** Marks the moment an interstitial goes on screen, so that the next one keeps its distance. */
object ShowGate {
    /** elapsedRealtime of the last show; 0 before the first. */
    var lastShowTime = 0L
        private set

    fun onBeforeShow() {
        lastShowTime = SystemClock.elapsedRealtime()
    }
}
