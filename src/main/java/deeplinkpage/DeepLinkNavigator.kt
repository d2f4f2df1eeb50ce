package deeplinkpage

import android.app.Activity
import android.content.Intent
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** Opens the DEEPLINK page. */
object DeepLinkNavigator {
    fun open(activity: Activity, link: String, transmit: ILanvoTixTransmit) {
        activity.startActivity(Intent("com.ixvonex.plus.page.DEEPLINK").setPackage(activity.packageName).putExtra("link", link).putExtra("transmit", transmit))
    }
}
