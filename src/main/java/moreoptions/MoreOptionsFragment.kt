/*
 * Shows a playback options panel that runs either as a side panel or full screen, chosen by a
 * boolean argument. The layout sets request flags in the view model; observers here reset each
 * flag, then call the current player or playback service and write the new state back. The player
 * is looked up again on every access, so each action hits whichever session is current. Events
 * from the playback service refresh the seek position and the queue while the view is started.
 */
package moreoptions

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.ixvonex.module.video_play_detail_impl.R
import com.ixvonex.module.video_play_detail_impl.more.MoreOptionsViewModel
import background.ViewBackgroundHelper
import playback.PlaybackService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import viewmodel.ViewModelCreator
import binding.DataBindingConfig
import nx0.Player
import app.player.overlay.PlayerServiceHolder
import side.SideHost
import panel.PanelManager
import base.BaseViewModelFragment
import videoinfo.PlayerInfo

class MoreOptionsFragment : BaseViewModelFragment<MoreOptionsViewModel>() {

    /**
     * Set only by newInstance, and called only in side mode when the view model asks to close.
     */
    private var onCloseListener: (() -> Unit)? = null

    private val isSide by lazy {
        // With no arguments, the fragment acts as the non-side variant.
        arguments?.getBoolean("key_is_side") ?: false
    }

    override fun createDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.tn, 146).apply {
            // Hands the fragment and its child fragment manager to the layout as binding
            // parameters.
            addBindingParam(44, this@MoreOptionsFragment)
            addBindingParam(42, childFragmentManager)
        }
    }

    override fun createMainViewModel(): MoreOptionsViewModel {
        return ViewModelCreator.create(this, MoreOptionsViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the non-side variant stops the playback service. Both variants release the current
        // player.
        if (!this.isSide) {
            PlaybackService.stop()
        }
        this.player?.release()
    }

    override fun onPageCreate() {
        super.onPageCreate()
        this.view?.findViewById<ViewGroup>(R.id.gc)?.let {
            ViewBackgroundHelper.setup(
                root = it,
                activity = this.activity,
                side = this.isSide
            )
        }
        this.view?.findViewById<ImageView>(R.id.du)?.apply {
            visibility = if (isSide) View.VISIBLE else View.GONE
            // The click does nothing unless the parent fragment implements SideHost.
            setOnClickListener { onSideButtonClick() }
        }
        if (isSide) {
            vm.closeRequest.observe(viewLifecycleOwner) {
                it?.takeIf { it }?.let {
                    // The flag goes back to false before the listener runs. Null and false values
                    // are ignored.
                    vm.closeRequest.value = false
                    onCloseListener?.invoke()
                }
            }
        }
        else {
            view?.findViewById<ViewGroup>(R.id.gc)?.apply {
                // Outside side mode, the background set by the helper above is cleared again.
                background = null
            }
        }
    }

    override fun onStart() {
        super.onStart()

        if (player?.hasPlaybackStarted() == true) {
            vm.playbackStarted.value = true
        }

        vm.autoPlay.observe(viewLifecycleOwner) {
            if (it!!) {
                // Each request flag follows the same pattern: act only on true, and reset to false
                // first so it is not acted on twice.
                vm.autoPlay.value = false
                player?.toggleAutoPlay()
            }
        }

        vm.sideOpen.value = PanelManager.get().isOpen

        vm.playNext.observe(viewLifecycleOwner) {
            if (it!!) {
                vm.playNext.value = false
                player?.playNext()
            }
        }

        // With no player, the state counts as not muted, so soundEnabled is true.
        vm.soundEnabled.value = !(player?.isMuted() ?: false)
        vm.soundToggle.observe(viewLifecycleOwner) {
            if (it!!) {
                vm.soundToggle.value = false
                player?.toggleSound()
                // Reads the mute state back from the player after the toggle instead of inverting
                // the old value.
                vm.soundEnabled.value = !(player?.isMuted() ?: false)
                AnalyticsTracker.track("sound", if (vm.soundEnabled.value == true) "on" else "off")
            }
        }

        vm.playlistTitle.value = player?.title()
        vm.screenModeToggle.observe(viewLifecycleOwner) {
            if (it!!) {
                vm.screenModeToggle.value = false
                player?.toggleScreenMode()
                vm.playlistTitle.value = player?.title()
                val resizeMode = player?.surfaceView()?.resizeMode
                // Resize modes: 0 = fit, 3 = fill, 4 = zoom
                AnalyticsTracker.track(
                    "screen",
                    when (resizeMode) {
                        4 -> "zoom"
                        0 -> "fit"
                        3 -> "fill"
                        else -> ""
                    }
                )
            }
        }

        vm.playable.value = playerInfo?.isPlayable() ?: false
        vm.subtitle.value = playerInfo?.subtitle()

        // The view model gets its own ArrayList copy of the queue. With no player info, it gets
        // null.
        vm.queue.value = playerInfo?.let { ArrayList(it.queue()) }
        vm.playlistSelect.observe(viewLifecycleOwner) {
            it?.let {
                vm.playlistSelect.value = null
                playerInfo?.selectPlaylist(it)
            }
        }

        // Defaults to 0 when there is no player.
        vm.repeatMode.value = player?.repeatMode() ?: 0
        vm.repeatToggle.observe(viewLifecycleOwner) {
            if (it!!) {
                vm.repeatToggle.value = false
                // Repeat modes: 1 = on, 0 = off
                if (player?.repeatMode() == 1) {
                    player?.setRepeatMode(0)
                }
                else {
                    player?.setRepeatMode(1)
                }
                vm.repeatMode.value = player?.repeatMode() ?: 0
                AnalyticsTracker.track(
                    "repeat",
                    if (player?.repeatMode() == 1) "on" else "off"
                )
            }
        }

        // Collection runs on the view lifecycle and stops with it. Every event triggers
        // refreshPlayback.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            PlaybackService.get().events()
                .onEach { refreshPlayback() }
                .flowOn(Dispatchers.Main)
                .launchIn(this)
        }
        vm.queueItems.value = PlaybackService.get().queue()
        vm.playbackEvent.observe(viewLifecycleOwner) {
            it?.let {
                vm.playbackEvent.value = null
                // The event is cleared before posting, so the same value is forwarded only once.
                PlaybackService.post(it)
            }
        }
    }

    fun refreshPlayback() {
        vm.seekPosition.value = PlaybackService.get().position()
        // Setting null first makes observers see a change even when the service returns the same
        // queue again.
        vm.queueItems.value = null
        vm.queueItems.value = PlaybackService.get().queue()
    }

    private fun onSideButtonClick() {
        (parentFragment as? SideHost)?.onClose()
    }

    private val player: Player?
        get() = PlayerServiceHolder.get().currentSession()?.player()

    private val playerInfo: PlayerInfo?
        get() = player?.info

    companion object {
        fun newInstance(isSide: Boolean, onClose: (() -> Unit)? = null): MoreOptionsFragment {
            val fragment = MoreOptionsFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("key_is_side", isSide)
            }
            // The close callback is stored on the instance, not in the arguments bundle.
            fragment.onCloseListener = onClose
            return fragment
        }
    }
}
