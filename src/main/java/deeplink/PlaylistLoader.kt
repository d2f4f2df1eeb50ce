/*
 * Turns a playlist deep link into a PlaylistEvent: id and title are read, the id is resolved to a
 * playlist URL through IDataService, navigation is prepared and the event carrying URL and title
 * is emitted.
 */
package deeplink

import com.ixvonex.extractor.host.host_interface.ytb_data.IDataService
import events.EventBus
import events.PlaylistEvent
import prepare.NavigationPreparer
import tracking.TrackingHelper
import urls.queryParam

internal object PlaylistLoader {

    suspend fun load(
        originDeepLink: String
    ) {
        // Without an id or a title the load returns early and no event is emitted.
        val id = originDeepLink.queryParam("id") ?: return
        val title = originDeepLink.queryParam("title") ?: return
        val playlistUrl =
            IDataService.support.getPlaylistUrlById(
                id
            )
        NavigationPreparer.prepare()
        EventBus.events().tryEmit(
            PlaylistEvent(
                TrackingHelper.build(
                    originDeepLink
                        .queryParam("from")
                        .let { it ?: "deeplink" }
                ),
                playlistUrl,
                title
            )
        )
    }

}
