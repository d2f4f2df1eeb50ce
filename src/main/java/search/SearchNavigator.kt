/*
 * Starts the page registered as "SEARCH" with the transmit in the "transmit" extra, which
 * SearchActivity reads back.
 */
package search

import android.app.Activity
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import navigation.startPage

/** Opens the SEARCH page. */
object SearchNavigator {
    fun open(activity: Activity, transmit: ILanvoTixTransmit) {
        activity.startPage("SEARCH", "transmit" to transmit)
    }
}
