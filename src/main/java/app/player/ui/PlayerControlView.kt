/*
 * Shows a mute toggle, a close button and a remaining-time label for an audio player, and reports
 * taps to the listener passed to the constructor. The mute state is read from the player's volume
 * whenever it is needed, so a null player shows as muted. After bind or collectState, a coroutine
 * on the owner's lifecycle scope turns each PlayingState into its playing flag and drops repeats.
 * Each time the flag changes, the label is redrawn from the current progress. Progress ticks that
 * do not change the flag leave the label as it is.
 */
package app.player.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import audio.AudioPlayer
import com.ixvonex.player.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import playerbinding.PlayerControlBinding
import playerstate.PlayingState
import playerstate.ViewCommand
import timeformat.TimeFormatter
import uianalytics.UiAnalytics

@SuppressLint("ViewConstructor")
class PlayerControlView(
    context: Context,
    uiAnalytics: UiAnalytics,
    listener: PlayerActionListener,
) : FrameLayout(context) {

    var player: AudioPlayer? = null
        set(value) {
            if (field === value) return
            field = value
        }

    /**
     * Inflates the layout and attaches it to this view on first access, which happens in init.
     */
    private val binding by lazy {
        PlayerControlBinding.inflate(LayoutInflater.from(context), this@PlayerControlView, true)
    }

    /**
     * No player or a volume of zero or below counts as muted; a volume of 0.3f gives false.
     */
    val isMuted: Boolean
        get() = (player?.volume ?: 0f) <= 0f

    init {
        with(binding) {
            soundIcon.setSoundDrawable()
            soundIcon.setOnClickListener {
                // Passes the opposite of the current mute state, that is, the state the user asked
                // for.
                listener.onSoundToggled(!isMuted)
                // The default argument reads the player's volume again here, so the icon shows the
                // toggle only if the listener has already changed the volume.
                soundIcon.setSoundDrawable()
                uiAnalytics.soundEvents.trackSound(!isMuted)
            }
            closeButton.setOnClickListener { listener.onClose() }
        }
    }

    /**
     * Sets the icon from an explicit state rather than from the player's volume.
     */
    fun updateSoundIcon(isMuted: Boolean) {
        binding.soundIcon.setSoundDrawable(isMuted)
    }

    /**
     * Declared inside the view so it can read the view's isMuted as the default.
     */
    fun ImageView.setSoundDrawable(isMuted: Boolean = this@PlayerControlView.isMuted) {
        setImageDrawable(
            AppCompatResources.getDrawable(
                context,
                if (isMuted) R.drawable.pu
                else R.drawable.o
            )
        )
    }

    fun bind(
        viewState: Flow<PlayingState>,
        viewCommand: Flow<ViewCommand>,
        progressProvider: () -> PlayingState.Progress,
        lifecycleOwner: LifecycleOwner,
    ) {
        collectState(viewState, progressProvider, lifecycleOwner)
    }

    fun collectState(
        viewState: Flow<PlayingState>,
        progressProvider: () -> PlayingState.Progress,
        owner: LifecycleOwner,
    ) {
        // lifecycleScope cancels this coroutine when the owner is destroyed; the Main dispatcher
        // lets the collector touch views.
        owner.lifecycleScope.launch(Dispatchers.Main) {
            // Because repeats are dropped, the flag sequence true, true, false redraws the label
            // twice.
            PlayingFlagFlow(viewState)
                .distinctUntilChanged()
                .transformLatest { isPlaying -> emit(isPlaying) }
                .collect(ProgressCollector(progressProvider, this@PlayerControlView))
        }
    }

    /**
     * Maps each PlayingState to its isPlaying result by wrapping the downstream collector.
     */
    private class PlayingFlagFlow(
        private val source: Flow<PlayingState>,
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            source.collect(PlayingFlagCollector(collector))
        }

        private class PlayingFlagCollector(
            private val collector: FlowCollector<Boolean>,
        ) : FlowCollector<PlayingState> {
            override suspend fun emit(value: PlayingState) {
                collector.emit(value.isPlaying())
            }
        }
    }

    private class ProgressCollector(
        private val progressProvider: () -> PlayingState.Progress,
        private val view: PlayerControlView,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            progressProvider().let { progress ->
                view.binding.progressText.run {
                    // A live stream shows a fixed string; otherwise remaining milliseconds become
                    // whole seconds, so 90_500 minus 30_000 gives 60_500 ms and then 60 s.
                    text =
                        if (progress.isLive()) resources.getString(R.string.ls)
                        else TimeFormatter.format(
                            TimeUnit.MILLISECONDS.toSeconds(
                                progress.duration() - progress.position()
                            )
                        )
                    // Shown only while playing and once the position is past zero.
                    visibility = if (value && progress.position() > 0) View.VISIBLE else View.GONE
                }
            }
        }

    }

    interface PlayerActionListener {
        fun onSoundToggled(isMuted: Boolean)
        fun onClose()
    }
}
