package player

import android.app.Activity
import android.content.Intent
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** Opens the PLAYER page. */
object PlayerNavigator {
    fun open(activity: Activity, transmit: ILanvoTixTransmit) {
        activity.startActivity(Intent("com.ixvonex.plus.page.PLAYER").setPackage(activity.packageName).putExtra("transmit", transmit))
    }
}
