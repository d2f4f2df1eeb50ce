/*
 * Declares the callbacks through which a detail page drives its player-side controller. Almost
 * every hook has an empty default, so an implementation overrides only the ones it needs. The two
 * properties and the six methods at the end have no default and must be supplied. createPresenter
 * reaches the per-fragment VideoDetailComponent, so every implementation on one fragment shares
 * the same state.
 */
package nq0

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.fragment.app.Fragment
import bx0.PlaybackHost
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode
import conflict.UiConflictToken
import dr0.GuideUiController
import ix0.PlayRequest
import mf0.PlayerEntryPoint
import nw0.DetailFetchState
import detail.DetailResult
import nx0.Player
import rn.ProgressInfo

/** The player side of a video detail page: the page calls each step of its life and of its player's. */
interface VideoDetailLifecycle<B> {
    val host: Fragment
    val ytbGuideController: GuideUiController

    /**
     * Not cached here; each call goes through VideoDetailComponent.of, which returns the same
     * instance for the same host.
     */
    fun createPresenter(): VideoDetailComponent<B> = VideoDetailComponent.of(host)

    fun onCreate() {}
    fun onBindingCreated(binding: B) {}
    fun onBindingReady(binding: B, uiConflictToken: UiConflictToken) {}
    fun onLockScreenEnter() {}
    /** True when the Intent was handled here. */
    fun handleExternalIntent(context: Context?, intent: Intent?): Boolean = false
    fun onVideoInfoChanged() {}
    fun onQueuePositionChanged(index: Int, size: Int, flag: Boolean, progress: ProgressInfo?) {}
    fun onVideoChanged(videoRequest: PlayRequest) {}
    fun onUiModeChanged(newMode: MainPlayerUiMode) {}
    fun onUiStateChanged(uiState: VideoDetailComponent.UiState) {}
    fun onBottomSheetSlide(binding: B, bottomSheet: View, oldState: Int, newState: Int) {}
    fun onConfigurationChanged(newConfig: Configuration) {}
    /**
     * The default never runs allowAction, so an implementation that needs the action to happen
     * must override this.
     */
    fun runWhenAllowed(allowAction: Runnable) {}
    fun showOptionsMenu(anchor: View, transmit: ILanvoTixTransmit) {}
    fun hideDialogs() {}
    fun onPlayerInit() {}
    fun onPlayWhenReadyChanged(readyToPlay: Boolean) {}
    fun onProgressChanged(bufferedPosition: Long, currentPosition: Long, duration: Long) {}
    fun onFullscreenChanged(enter: Boolean) {}
    fun onAudioFocusChanged(granted: Boolean) {}
    fun onPlaybackEnded() {}
    fun onSceneChanged(scene: String) {}
    fun onOverlayEvent(event: PlaybackHost) {}
    fun onOrientationRequest() {}
    /**
     * Receives the outcome of a detail fetch together with its request and DetailFetchState; the
     * default ignores all of it.
     */
    fun onVideoDetailLoaded(videoRequest: PlayRequest, state: DetailFetchState, result: DetailResult<out IBusinessVideoDetail>) {}
    fun onHostStart() {}
    fun onHostResume() {}
    fun onHostStop() {}
    fun onHostRetain() {}
    fun onActivityStart() {}
    fun onHostSave() {}
    fun onHostDetach() {}
    fun onFragmentPause() {}
    fun onFragmentActive() {}
    fun onHostRefresh() {}
    fun onHostResumed() {}
    fun onHostEnd() {}
    fun onHostDestroy() {}
    fun onEnterBackground() {}
    fun onRestore() {}
    fun openBackgroundPlayer()
    fun openPlayerMode(mode: PlayerEntryPoint.Entry?)
    fun updatePopupPlayer()
    fun setLockScreenMode(enter: Boolean)
    fun updateBackgroundPlayer()
    fun switchBackgroundScene(scene: String, player: Player?)
}
