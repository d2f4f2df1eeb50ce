/*
 * Wraps an upstream event flow so that each collection passes through a channel filter, which
 * reads the current video from this flow's owner.
 */
package app.videodetail

import channel.ChannelEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChannelFilteredFlow(
    private val upstream: Flow<ChannelEvent>,
    val owner: ChannelController
) : Flow<ChannelEvent> {
    override suspend fun collect(collector: FlowCollector<ChannelEvent>) {
        upstream.collect(ChannelFilterCollector(collector, this))
    }
}
