/*
 * Starts the PLAYER page from an activity and passes the caller's transmit under the "transmit"
 * key.
 */
package player

import android.app.Activity
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import navigation.startPage

/** Opens the PLAYER page. */
object PlayerNavigator {
    fun open(activity: Activity, transmit: ILanvoTixTransmit) {
        activity.startPage("PLAYER", "transmit" to transmit)
    }
}
