/*
 * Emits a ChannelEvent on the shared event bus carrying the transmit and the channel id, url and
 * name. Null values become empty strings.
 */
package channel

import androidx.fragment.app.FragmentManager
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import events.ChannelEvent
import events.EventBus

/** Opens a channel page through the event bus, as the deep links do. */
object ChannelNavigator {
    fun openChannel(transmit: ILanvoTixTransmit, channelId: String?, channelUrl: String?, channelName: String?,
                    fm: FragmentManager) {
        EventBus.events().tryEmit(ChannelEvent(transmit, channelId.orEmpty(), channelUrl.orEmpty(), channelName.orEmpty()))
    }
}
