/*
 * Starts the page registered under "LINK" and passes the transmit as its extra under the key
 * "transmit".
 */
package linkpage

import android.app.Activity
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import navigation.startPage

/** Opens the LINK page. */
object LinkNavigator {
    fun open(activity: Activity, transmit: ILanvoTixTransmit) {
        activity.startPage("LINK", "transmit" to transmit)
    }
}
