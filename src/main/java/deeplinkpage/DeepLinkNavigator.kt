/*
 * Starts the DEEPLINK page, passing the link and the transmit object as its "link" and "transmit"
 * arguments.
 */
package deeplinkpage

import android.app.Activity
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import navigation.startPage

/** Opens the DEEPLINK page. */
object DeepLinkNavigator {
    fun open(activity: Activity, link: String, transmit: ILanvoTixTransmit) {
        activity.startPage("DEEPLINK", "link" to link, "transmit" to transmit)
    }
}
