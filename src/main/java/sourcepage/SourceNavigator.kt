/*
 * Remembers the last transmit the "SOURCE" page was opened with, until reset clears it; the same
 * transmit goes into the "transmit" extra.
 */
package sourcepage

import android.app.Activity
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import navigation.startPage

/** Opens the source page; reset forgets what it was opened with. */
object SourceNavigator {
    var opened: ILanvoTixTransmit? = null
        private set

    fun open(activity: Activity, transmit: ILanvoTixTransmit) {
        // Stored before the page starts, so opened is already set when the new page begins.
        opened = transmit
        activity.startPage("SOURCE", "transmit" to transmit)
    }

    fun reset() {
        opened = null
    }
}
