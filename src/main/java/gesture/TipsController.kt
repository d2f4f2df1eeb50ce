/*
 * Fast forward is on while speedBefore is set; it keeps the earlier speed, which is restored once.
 */
package gesture

import analytics.PlayerUiAnalytics
import android.content.Context

/** A long press plays at twice the speed until the finger lifts; the speed before is then restored. */
class TipsController(
    context: Context,
    private val analytics: PlayerUiAnalytics.Tracker,
    private val callback: Callback
) {
    interface Callback {
        fun currentSpeed(): Float
        fun onSpeedChanged(f: Float, isFastForward: Boolean)
    }

    private var speedBefore: Float? = null

    fun startFastForward() {
        // A second long press keeps the first saved speed rather than saving 2.
        if (speedBefore != null) return
        speedBefore = callback.currentSpeed()
        callback.onSpeedChanged(FAST_SPEED, true)
        analytics.report("fast_forward")
    }

    fun stopFastForward() {
        val speed = speedBefore ?: return
        speedBefore = null
        // e.g. 1.25 goes to 2 during the press, then back to 1.25.
        callback.onSpeedChanged(speed, false)
    }

    companion object {
        const val FAST_SPEED = 2f
    }
}
