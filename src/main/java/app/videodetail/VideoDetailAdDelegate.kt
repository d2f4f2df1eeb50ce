/*
 * Connects ad display to a video detail fragment. The component comes from createComponent on the
 * first read of component and is reused after that, while pausedAdController is made in onCreate.
 * onViewCreated binds the paused-ad and ad view stubs to the component's ad state holder under the
 * fragment's view lifecycle, then starts watching whether the paused ad is showing. Later
 * lifecycle, playback, UI mode, slide and error callbacks are forwarded to pausedAdController, so
 * onCreate must run before any of them. Bottom sheet state changes go to the DetailSheetTracker
 * instance.
 */
package app.videodetail

import android.view.View
import android.view.ViewStub
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixvonex.module.video_play_detail_impl.R
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode
import detailad.PausedAdController
import databinding.VideoDetailBinding
import nq0.VideoDetailComponent
import detailplugin.VideoDetailListener
import playback.PlaybackEvent
import sheetstate.DetailSheetTracker
import conflict.UiConflictToken

class VideoDetailAdDelegate(
    private val logTag: String,
    override val host: Fragment
) : VideoDetailListener<VideoDetailBinding> {
    /**
     * Lazy, so createComponent runs only when component is first read, not when the delegate is
     * constructed.
     */
    private val componentLazy = lazy { createComponent() }

    val component: VideoDetailComponent<VideoDetailBinding> get() = componentLazy.value

    /**
     * lateinit: every forwarding callback reads it, so reaching one before onCreate throws.
     */
    private lateinit var pausedAdController: PausedAdController

    override fun onCreate() {
        super.onCreate()
        pausedAdController = PausedAdController()
    }

    override fun onViewCreated(binding: VideoDetailBinding, uiConflictToken: UiConflictToken) {
        super.onViewCreated(binding, uiConflictToken)
        binding.root.findViewById<ViewStub>(R.id.paused_ad_stub).apply {
            pausedAdController.bind(
                component.adStateHolder(),
                this,
                host.viewLifecycleOwner,
                component.playerViewModel().playState()
            )
        }

        binding.root.findViewById<ViewStub>(R.id.ad_stub).apply {
            // Attaching with the view lifecycle owner rather than host ties the ad to the
            // fragment's view, which is recreated separately from the fragment itself.
            component.adStateHolder().attach(this, host.viewLifecycleOwner, component.videoViewModel().videoInfo(), uiConflictToken)
        }

        observePausedAd()
    }

    private fun observePausedAd() {
        val viewLifecycleOwner = host.viewLifecycleOwner
        component.adStateHolder().pausedAdShowing().observe(viewLifecycleOwner, Observer {
            // Only an emitted true acts; false and null are ignored, so hiding the paused ad
            // dispatches nothing to the player.
            if (it != true) return@Observer
            component.playerViewModel().dispatchAction(0)
        })
    }

    override fun onCoverChanged(isCover: Boolean) {
        super.onCoverChanged(isCover)
        pausedAdController.onCoverChanged(isCover)
    }

    override fun onResume() {
        super.onResume()
        pausedAdController.onResume()
    }

    override fun onPause() {
        super.onPause()
        pausedAdController.onPause()
    }

    override fun onPlaybackChanged(state: Int, previousState: Int, playWhenReady: Boolean, event: PlaybackEvent?) {
        super.onPlaybackChanged(state, previousState, playWhenReady, event)
        pausedAdController.onPlaybackChanged(component.playbackInfo())
    }

    override fun onUiModeChanged(newMode: MainPlayerUiMode) {
        super.onUiModeChanged(newMode)
        pausedAdController.onUiModeChanged(newMode)
        createComponent().adStateHolder().onUiModeChanged(newMode)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        super.onSlide(bottomSheet, slideOffset)
        pausedAdController.onSlide(slideOffset)
    }

    override fun onPlayError(message: String?) {
        super.onPlayError(message)
        // A null message is passed on as "unknown", since the controller is given a non-null
        // string.
        pausedAdController.onPlayError(message ?: "unknown")
    }

    override fun onStateChanged(binding: VideoDetailBinding, bottomSheet: View, oldState: Int, newState: Int) {
        super.onStateChanged(binding, bottomSheet, oldState, newState)
        // States other than expanded, collapsed and hidden, such as dragging or settling, are not
        // reported; a null tracker instance also skips the report.
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> DetailSheetTracker.getInstance()?.onExpanded()
            BottomSheetBehavior.STATE_COLLAPSED -> DetailSheetTracker.getInstance()?.onCollapsed()
            BottomSheetBehavior.STATE_HIDDEN -> DetailSheetTracker.getInstance()?.onHidden()
        }
    }
}
