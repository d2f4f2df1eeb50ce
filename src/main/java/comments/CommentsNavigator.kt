package comments

import android.app.Activity
import android.content.Intent
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** Opens the COMMENTS page. */
object CommentsNavigator {
    fun open(activity: Activity, transmit: ILanvoTixTransmit) {
        activity.startActivity(Intent("com.ixvonex.plus.page.COMMENTS").setPackage(activity.packageName).putExtra("transmit", transmit))
    }
}
