/*
 * Logs music_icon_click with the enum's name, such as "BACKGROUND", and the transmit's source,
 * which is empty when the transmit or its from is null.
 */
package musictrack

import analytics.EventLogger
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import music.MusicIcon

/** Reports a tap on a row's music entrance. */
object MusicIconTracker {
    fun track(icon: MusicIcon, transmit: ILanvoTixTransmit?) {
        EventLogger.log("music_icon_click", "icon" to icon.name, "from" to transmit?.getFrom().orEmpty())
    }
}
