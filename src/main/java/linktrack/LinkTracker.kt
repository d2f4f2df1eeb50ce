/*
 * Logs link_show with one key–value pair for each entry of the transmit's params, spread into the
 * logger's varargs.
 */
package linktrack

import analytics.EventLogger
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

object LinkTracker {
    /** Reports that a text with links was shown where [t] says. */
    fun reportLinkShow(t: ILanvoTixTransmit) =
        EventLogger.log("link_show", *t.params().map { it.key to it.value }.toTypedArray())
}
