/*
 * Inflates the player controls layout and forwards its buttons to the page's PlayerUiCallback
 * through one map from view id to action. The play icon and the progress bar follow two sources:
 * the engine given to setPlayer, whose listener is swapped on each call, and the view-state flow
 * given to bindState, which is collected while the owner's lifecycle scope lives. The other
 * setters only record layout state or show panels, counts and the viewer number, and the lock
 * state flips locally before the callback is told.
 */
package controls

import analytics.PlayerUiAnalytics
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode
import com.ixvonex.plus.R
import engine.PlayerEngine
import imageloader.ImageLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import playback.Event
import playback.Player
import playback.PlayerEventListener
import playback.PlayerViewState
import playerui.PlayerUiCallback
import scrub.Scrubber
import utils.ThemeUtils

/**
 * The full player's controls over the video: the buttons that reach the page's callback, the progress bar,
 * the play state, counts, live viewers, and the level and speed panels.
 */
@SuppressLint("ViewConstructor")
class PlayerControlView(
    context: Context,
    private val player: Player,
    analytics: PlayerUiAnalytics,
    listener: Listener,
    private val callback: PlayerUiCallback
) : FrameLayout(context) {

    /** The page's side of the controls. */
    interface Listener

    /** Which optional buttons show. */
    class FunctionConfig(val share: Boolean = true, val more: Boolean = true, val lock: Boolean = true)

    /**
     * This init must come before the properties below, because they look up views of the inflated
     * layout and Kotlin runs initializers in order.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.player_controls, this, true)
    }

    private val controls: View = findViewById(R.id.controls)
    private val playPause: ImageView = findViewById(R.id.play_pause_button)
    private val replay: View = findViewById(R.id.replay_button)
    private val counts: LinearLayout = findViewById(R.id.counts)
    private val people: TextView = findViewById(R.id.people_text)
    private val quality: TextView = findViewById(R.id.quality_text)
    private val avatar: ImageView = findViewById(R.id.channel_avatar)
    private val levelText: TextView = findViewById(R.id.level_text)
    val progressBarControl = Scrubber(findViewById<SeekBar>(R.id.progress_bar))
    val brightnessControl: View = findViewById(R.id.brightness_icon)
    val volumeControl: View = findViewById(R.id.volume_icon)
    val flTips: View = findViewById(R.id.fl_tips)
    var mainPlayerState = MainPlayerUiMode.NORMAL
        private set
    var isShowingSide = false
        private set
    var isVerticalVideo = false
        private set
    private var locked = false
    private var channelUrl: String? = null
    private var engine: PlayerEngine? = null

    /**
     * Index 2 of the relative drawables is the end side; setting this clears the other three
     * sides.
     */
    var qualityTextViewDrawableRight: Drawable?
        get() = quality.compoundDrawablesRelative[2]
        set(value) = quality.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, value, null)

    /** Follows the engine set by setPlayer: the play icon and the progress bar. */
    private val engineListener = object : PlayerEventListener {
        override fun onStart() = showPlaying(true)
        override fun onPause() = showPlaying(false)
        override fun onComplete() {
            showPlaying(false)
            // Only completion shows the replay button; showPlaying(true) hides it again.
            replay.visibility = View.VISIBLE
        }
        override fun onProgressChanged(position: Long, bufferedPosition: Long, duration: Long) =
            progressBarControl.setProgress(position, duration)
    }

    init {
        // Each entry binds the view with that id to its action, so every id must exist in the
        // layout or the lookup fails. The lock entry flips locked before telling the callback, so
        // isLocked already reflects the tap.
        val clicks = mapOf<Int, () -> Unit>(
            R.id.back_button to callback::onBackClick,
            R.id.minimize_button to callback::onMinimizeClick,
            R.id.play_pause_button to callback::onPlayPauseClick,
            R.id.previous_button to callback::onPreviousClick,
            R.id.next_button to callback::onNextClick,
            R.id.replay_button to callback::onReplayClick,
            R.id.fullscreen_button to callback::onFullscreenClick,
            R.id.quality_text to callback::onSettingsClick,
            R.id.share_button to callback::onShareClick,
            R.id.more_button to callback::onMoreClick,
            R.id.lock_button to { locked = !locked; callback.onLockClick() },
            R.id.channel_avatar to { channelUrl?.let(callback::onOpenChannel) }
        )
        clicks.forEach { (id, click) -> findViewById<View>(id).setOnClickListener { click() } }
        // Starts from the player's own state, before any engine is set.
        showPlaying(player.isPlaying())
    }

    private fun showPlaying(playing: Boolean) {
        // Only playing hides the replay button; pausing leaves it as it was.
        if (playing) replay.visibility = View.GONE
        // Takes the icon from a theme attribute, so the icon follows the theme.
        ThemeUtils.setIconAttr(
            playPause,
            if (playing) R.attr.overlayPauseIcon else R.attr.overlayPlayIcon
        )
    }

    fun setOnScrubListener(listener: Scrubber.OnScrubListener) {
        progressBarControl.listener = listener
    }

    /** The [i]th count (likes, comments, …) shows [count]. */
    fun updateCount(i: Int, count: String) {
        // Adds white TextViews until index i exists; for example, with two counts shown,
        // updateCount(3, …) adds two views, and the one at index 2 stays empty.
        while (counts.childCount <= i) counts.addView(TextView(context).apply { setTextColor(0xFFFFFFFF.toInt()) })
        (counts.getChildAt(i) as TextView).text = count
    }

    /** Back to the start: controls, panels and progress hidden or cleared. */
    fun reset() {
        // The lock state and the player mode are left as they were.
        controls.visibility = View.GONE
        levelText.visibility = View.GONE
        flTips.visibility = View.GONE
        replay.visibility = View.GONE
        progressBarControl.setProgress(0, 0)
    }

    fun isLocked(): Boolean = locked

    fun isShowingControls(): Boolean = controls.visibility == View.VISIBLE

    /** Shows the controls when hidden and hides them when shown; true when they show now. */
    fun toggleControls(): Boolean {
        controls.visibility = if (isShowingControls()) View.GONE else View.VISIBLE
        // onControlsHidden is called only when this toggle hid the controls.
        if (!isShowingControls()) callback.onControlsHidden()
        return isShowingControls()
    }

    fun setPlayer(engine: PlayerEngine?) {
        // The old engine's listener is removed first, so a replaced engine never drives the
        // controls again; passing null only detaches.
        this.engine?.removeListener(engineListener)
        this.engine = engine
        engine?.addListener(engineListener)
        // With no engine, the icon shows paused.
        showPlaying(engine?.player?.isPlaying == true)
    }

    fun setIsShowingSide(isShowingSide: Boolean) {
        this.isShowingSide = isShowingSide
    }

    fun setIsVerticalVideo(isVerticalVideo: Boolean) {
        this.isVerticalVideo = isVerticalVideo
    }

    /** Live streams and radios show how many people watch. */
    fun updatePeople(isRadio: Boolean, isLiveStream: Boolean, enableEqualizer: Boolean, numOfPeople: String) {
        // Shown only for a radio or live stream with a non-empty count, such as a live stream with
        // "120"; a plain video gives GONE, and the text is set even when the view is hidden.
        people.visibility = if ((isRadio || isLiveStream) && numOfPeople.isNotEmpty()) View.VISIBLE else View.GONE
        people.text = resources.getString(R.string.player_people, numOfPeople)
    }

    fun setMainPlayerUiMode(mode: MainPlayerUiMode) {
        mainPlayerState = mode
    }

    /** Shows the channel's avatar; tapping it opens the channel. */
    fun loadUrl(url: String) {
        // The URL is stored before the image loads, so a tap on the avatar already opens the
        // channel.
        channelUrl = url
        ImageLoader.with(avatar).load(url).into(avatar)
    }

    fun bindState(
        viewState: Flow<PlayerViewState>,
        viewCommand: Flow<Event>,
        progressProvider: () -> PlayerViewState.Progress,
        owner: LifecycleOwner
    ) {
        owner.lifecycleScope.launch {
            viewState.collect {
                showPlaying(it.isPlaying())
                // On each state, the progress is read from progressProvider rather than from the
                // state itself.
                val progress = progressProvider()
                progressBarControl.setProgress(progress.position(), progress.duration())
            }
        }
    }

    fun setFunctionConfig(value: FunctionConfig) {
        findViewById<View>(R.id.share_button).visibility = if (value.share) View.VISIBLE else View.GONE
        findViewById<View>(R.id.more_button).visibility = if (value.more) View.VISIBLE else View.GONE
        findViewById<View>(R.id.lock_button).visibility = if (value.lock) View.VISIBLE else View.GONE
    }

    fun setLevelPanelVisible(visible: Boolean) {
        levelText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setLevelPercent(percent: Int) {
        // Shows, for example, 40 as "40%"; the panel stays hidden until setLevelPanelVisible(true)
        // is called.
        levelText.text = "$percent%"
    }
}
