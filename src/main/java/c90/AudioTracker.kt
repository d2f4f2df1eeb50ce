/*
 * Logs audio_play with the transmit's params plus the icon's name under icon, spread as key-value
 * pairs.
 */
package c90

import analytics.EventLogger
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import music.MusicIcon

/** Reports the switch to background audio. */
object AudioTracker {
    fun track(icon: MusicIcon, transmit: ILanvoTixTransmit) =
        EventLogger.log("audio_play", *(transmit.params() + ("icon" to icon.name)).toList().toTypedArray())
}
