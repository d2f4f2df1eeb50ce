package search

import android.app.Activity
import android.content.Intent
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** Opens the SEARCH page. */
object SearchNavigator {
    fun open(activity: Activity, transmit: ILanvoTixTransmit) {
        activity.startActivity(Intent("com.ixvonex.plus.page.SEARCH").setPackage(activity.packageName).putExtra("transmit", transmit))
    }
}
