package urls

import android.app.Activity
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import links.Link
import navigation.startPage

/** Opens a web link in the app's web page. */
object WebLinkNavigator {
    fun open(activity: Activity, link: Link, transmit: ILanvoTixTransmit) {
        activity.startPage("WEB", "url" to link.url, "type" to link.type, "transmit" to transmit)
    }
}
