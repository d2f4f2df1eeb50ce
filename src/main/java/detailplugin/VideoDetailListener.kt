/*
 * Lets a plug-in such as the ads follow the video detail page. Every callback has an empty
 * default, so an implementer supplies only the host fragment and overrides just the steps it
 * needs.
 */
package detailplugin

import nq0.VideoDetailComponent
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode
import playback.PlaybackEvent
import conflict.UiConflictToken

/** A plug-in of the video detail page (ads): the page calls each step of its life, player and sheet. */
interface VideoDetailListener<B> {
    val host: Fragment

    /**
     * By default, the component is looked up from the host fragment on each call.
     */
    fun createComponent(): VideoDetailComponent<B> = nq0.VideoDetailComponent.of(host)

    fun onCreate() {}
    fun onViewCreated(binding: B, uiConflictToken: UiConflictToken) {}
    fun onCoverChanged(isCover: Boolean) {}
    fun onResume() {}
    fun onPause() {}
    fun onPlaybackChanged(state: Int, previousState: Int, playWhenReady: Boolean, event: PlaybackEvent?) {}
    fun onUiModeChanged(newMode: MainPlayerUiMode) {}
    fun onSlide(bottomSheet: View, slideOffset: Float) {}
    fun onPlayError(message: String?) {}
    fun onStateChanged(binding: B, bottomSheet: View, oldState: Int, newState: Int) {}
}
