/*
 * Logs every timer menu action under the single event "timer_menu". Each carries the transmit's
 * parameters plus an action of show, allow or disallow.
 */
package tracking

import analytics.EventLogger
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** Reports the timer menu's use. */
object TimerTracker {
    private fun log(action: String, transmit: ILanvoTixTransmit) =
        EventLogger.log("timer_menu", *(transmit.params() + ("action" to action)).toList().toTypedArray())

    fun trackMenuShow(transmit: ILanvoTixTransmit) = log("show", transmit)

    fun trackEnable(transmit: ILanvoTixTransmit) = log("allow", transmit)

    fun trackDisable(transmit: ILanvoTixTransmit) = log("disallow", transmit)
}
