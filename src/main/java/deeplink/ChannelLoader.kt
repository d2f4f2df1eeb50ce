/*
 * Turns a channel deep link into a ChannelEvent: it reads id and title, resolves the channel URL
 * from the id through IDataService, calls NavigationPreparer.prepare and then emits the event on
 * the EventBus.
 */
package deeplink

import com.ixvonex.extractor.host.host_interface.ytb_data.IDataService
import events.ChannelEvent
import events.EventBus
import prepare.NavigationPreparer
import tracking.TrackingHelper
import urls.queryParam

internal object ChannelLoader {

    suspend fun load(originDeepLink: String) {
        // A link lacking either id or title returns here and emits nothing.
        val id = originDeepLink.queryParam("id") ?: return
        val title = originDeepLink.queryParam("title") ?: return
        val url =
            IDataService.support.getChannelUrlById(id)

        NavigationPreparer.prepare()
        EventBus.events().tryEmit(
            ChannelEvent(
                TrackingHelper.build(
                    originDeepLink
                        .queryParam("from")
                        .let { it ?: "deeplink" }
                ),
                id,
                url,
                title
            )
        )
    }

}
