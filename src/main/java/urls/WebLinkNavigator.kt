package urls

import android.app.Activity
import android.content.Intent
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import links.Link

/** Opens a web link in the app's web page. */
object WebLinkNavigator {
    fun open(activity: Activity, link: Link, transmit: ILanvoTixTransmit) {
        activity.startActivity(
            Intent("com.ixvonex.plus.page.WEB").setPackage(activity.packageName)
                .putExtra("url", link.url).putExtra("type", link.type).putExtra("transmit", transmit)
        )
    }
}
