package sourcepage

import android.app.Activity
import android.content.Intent
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** Opens the source page; reset forgets what it was opened with. */
object SourceNavigator {
    var opened: ILanvoTixTransmit? = null
        private set

    fun open(activity: Activity, transmit: ILanvoTixTransmit) {
        opened = transmit
        activity.startActivity(Intent("com.ixvonex.plus.page.SOURCE").setPackage(activity.packageName).putExtra("transmit", transmit))
    }

    fun reset() {
        opened = null
    }
}
