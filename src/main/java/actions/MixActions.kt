/*
 * Turns taps on a mix row into events on the app event bus: a playlist event with the mix's url
 * and title, or a more-actions event. When no transmit is given, a new one is built for "mix".
 */
package actions

import android.view.View
import bean.MixesBean
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import events.EventBus
import events.MoreActionsEvent
import events.PlaylistEvent
import tracking.TrackingHelper

/** What a tap on a mix row does when its list does not take it: open the mix, in music mode, or its menu. */
object MixActions {
    fun onItemClicked(view: View, mix: MixesBean, transmit: ILanvoTixTransmit?) {
        EventBus.events().tryEmit(PlaylistEvent(transmit ?: TrackingHelper.build("mix"), mix.url, mix.title))
    }

    fun onMusicClicked(view: View, mix: MixesBean, transmit: ILanvoTixTransmit?) {
        // Music mode is a mode=music parameter added to the result of cloneAll.
        val music = (transmit ?: TrackingHelper.build("mix")).cloneAll().apply { addParam("mode", "music") }
        EventBus.events().tryEmit(PlaylistEvent(music, mix.url, mix.title))
    }

    fun onMoreClicked(view: View, mix: MixesBean, transmit: ILanvoTixTransmit?) {
        EventBus.events().tryEmit(MoreActionsEvent(mix, transmit))
    }
}
