/*
 * Forwards a link-shown report for a page's transmit to LinkTracker.
 */
package report

import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import linktrack.LinkTracker

object ReportHelper {
    fun reportLinkShown(t: ILanvoTixTransmit) = LinkTracker.reportLinkShow(t)
}
