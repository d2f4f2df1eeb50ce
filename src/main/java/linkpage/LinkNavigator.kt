package linkpage

import android.app.Activity
import android.content.Intent
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** Opens the LINK page. */
object LinkNavigator {
    fun open(activity: Activity, transmit: ILanvoTixTransmit) {
        activity.startActivity(Intent("com.ixvonex.plus.page.LINK").setPackage(activity.packageName).putExtra("transmit", transmit))
    }
}
