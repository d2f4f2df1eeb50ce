package comments

import android.app.Activity
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import navigation.startPage

/** Opens the COMMENTS page. */
object CommentsNavigator {
    fun open(activity: Activity, transmit: ILanvoTixTransmit) {
        activity.startPage("COMMENTS", "transmit" to transmit)
    }
}
