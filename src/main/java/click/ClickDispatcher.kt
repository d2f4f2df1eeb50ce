/*
 * One shared dispatcher turns taps on a video row into navigation. An item or music tap opens the
 * video's detail page through the activity's fragment manager, and a more tap posts an event
 * carrying the video and analytics context. The music tap works on a copy of the analytics
 * context, so the caller's own context never gains the music mode parameter.
 */
package click

import activityutil.findActivity
import android.view.View
import bean.VideoBean
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import events.EventBus
import events.MoreActionsEvent
import videodetail.VideoDetailNavigator

/** What a tap on a video row does when its list does not take it: open the video, its menu or its music mode. */
class ClickDispatcher private constructor() {
    fun onItemClick(v: View, video: VideoBean, transmit: ILanvoTixTransmit) = open(v, video, transmit, false)

    fun onMusicClick(v: View, video: VideoBean, transmit: ILanvoTixTransmit) =
        open(v, video, transmit.cloneAll().apply { addParam("mode", "music") }, false)

    fun onMoreClick(v: View, video: VideoBean, transmit: ILanvoTixTransmit) {
        EventBus.events().tryEmit(MoreActionsEvent(video, transmit))
    }

    fun handle(v: View, video: VideoBean, transmit: ILanvoTixTransmit) = onItemClick(v, video, transmit)

    fun handleMore(v: View, video: VideoBean, transmit: ILanvoTixTransmit) = onMoreClick(v, video, transmit)

    private fun open(v: View, video: VideoBean, transmit: ILanvoTixTransmit, fromQueue: Boolean) {
        // Does nothing when the view's context leads to no activity with a fragment manager.
        val fm = v.context.findActivity()?.supportFragmentManager ?: return
        VideoDetailNavigator.show(fm, video.serviceId, video.url, video.title, video.thumbnailUrl.orEmpty(),
            true, null, fromQueue, transmit)
    }

    companion object {
        private val dispatcher = ClickDispatcher()

        fun instance() = dispatcher
    }
}
