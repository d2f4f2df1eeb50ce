/*
 * Forwards only those upstream channel events whose channelId matches the channelId of the video
 * currently held in the owning controller's detail state.
 */
package app.videodetail

import channel.ChannelEvent
import kotlinx.coroutines.flow.FlowCollector

class ChannelFilterCollector(
    private val collector: FlowCollector<ChannelEvent>,
    private val filtered: ChannelFilteredFlow
) : FlowCollector<ChannelEvent> {

    override suspend fun emit(value: ChannelEvent) {
        if (value.channelId == filtered.owner.detailState.currentVideo()?.channelId) {
            collector.emit(value)
        }
    }
}
