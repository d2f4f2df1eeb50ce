/*
 * Starts the COMMENTS page with the transmit object and an optional video id as extras.
 */
package comments

import android.app.Activity
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import navigation.startPage

/** Opens the COMMENTS page, of the video [id] names or, without one, of the video the player plays. */
object CommentsNavigator {
    fun open(activity: Activity, transmit: ILanvoTixTransmit, id: String? = null) {
        activity.startPage("COMMENTS", "transmit" to transmit, "id" to id)
    }
}
