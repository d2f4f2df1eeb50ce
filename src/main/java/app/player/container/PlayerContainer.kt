/*
 * Wraps a player control view in a FrameLayout that callers move between parents, and turns
 * touches on that frame into player gestures. The init block builds the control view, gesture
 * controller, tips controller and dispatcher, marks the lifecycle CREATED, and starts watching
 * screen and visibility state. release marks it DESTROYED, which ends that watch and makes a
 * pending deferred attach skip itself. Touches reach the dispatcher only while touchEnabled is
 * true. Gesture results come back through the callback overrides here, and several of them check
 * the lock before forwarding to the GestureCallback.
 */
package app.player.container

import analytics.PlayerUiAnalytics
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode
import controls.PlayerControlView
import controls.TipsAnimator
import display.DisplayState
import engine.PlayerEngine
import engine.PlayerError
import engine.VideoScaleCallback
import experiment.PlayerExperiment
import gesture.GestureController
import gesture.GestureDispatcher
import gesture.TipsController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logging.Logger
import playback.Event
import playback.Player
import playback.PlayerViewState
import playerui.PlayerUiCallback
import queue.PlayQueue
import scrub.Scrubber
import source.PlaySource
import source.SourceResult

class PlayerContainer(
    private val context: Context,
    private val player: Player,
    private val analytics: PlayerUiAnalytics,
    onScrubListener: Scrubber.OnScrubListener,
    private val listener: GestureCallback,
    var callback: PlayerUiCallback?
) : LifecycleOwner, GestureDispatcher.Callback, GestureController.Callback, TipsController.Callback {
    /**
     * This object is its own LifecycleOwner, and lifecycleScope in observeState is tied to this
     * registry, so that coroutine lives until release moves the state to DESTROYED.
     */
    private val lifecycleRegistry: LifecycleRegistry =
        LifecycleRegistry(this)

    /**
     * The root view that attachTo moves between parents. Touch events and layout changes are read
     * from it, and the player view and controls are its children.
     */
    private val container: FrameLayout = FrameLayout(context)

    val containerParent: ViewGroup? get() = container.parent as? ViewGroup

    private val playerView: PlayerControlView
    private val gestureController: GestureController
    private val tipsController: TipsController
    private val gestureDispatcher: GestureDispatcher
    /**
     * Stays false until init has built every controller. After that, observeState overwrites it
     * with whether the screen is on and the container is visible.
     */
    private var touchEnabled = false


    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    /**
     * Each click reads callback when it happens, so replacing or clearing callback takes effect at
     * once, and a null callback drops the click. Non-click events keep the empty defaults from
     * PlayerEvents.
     */
    private val controlListener = object : PlayerEvents {
        override fun onNextClick() {
            callback?.onNextClick()
        }

        override fun onLockClick() {
            callback?.onLockClick()
        }

        override fun onSelected(i: Int) {
            callback?.onSelected(i)
        }

        override fun onBackClick() {
            callback?.onBackClick()
        }

        override fun onPreviousClick() {
            callback?.onPreviousClick()
        }

        override fun onOpenChannel(refer: String) {
            callback?.onOpenChannel(refer)
        }

        override fun onSettingsClick() {
            callback?.onSettingsClick()
        }

        override fun onPlayPauseClick() {
            callback?.onPlayPauseClick()
        }

        override fun onShareClick() {
            callback?.onShareClick()
        }

        override fun onReplayClick() {
            callback?.onReplayClick()
        }

        override fun onMoreClick() {
            callback?.onMoreClick()
        }

        override fun onMinimizeClick() {
            callback?.onMinimizeClick()
        }

        override fun onFullscreenClick() {
            callback?.onFullscreenClick()
        }
    }


    init {
        // The control view fills the container and sends scrub events to the listener passed in by
        // the caller.
        playerView = PlayerControlView(context, player, analytics, listener, controlListener).apply {
            layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setOnScrubListener(onScrubListener)
        }
        // The gesture controller is handed the container plus the control view's progress,
        // brightness and volume controls, and this object as its callback.
        gestureController = GestureController(
            context,
            container,
            playerView.progressBarControl,
            playerView.brightnessControl,
            playerView.volumeControl,
            analytics.gesture,
            this
        )
        tipsController = TipsController(context, analytics.tips, this)
        gestureDispatcher = GestureDispatcher(context, gestureController, tipsController, this)
        touchEnabled = true
        // When attaching is deferred, addPlayerView adds the control view later.
        if (!PlayerExperiment.deferControlsAttach()) {
            container.addView(playerView)
        }
        // release later moves this state to DESTROYED, and the task posted in addPlayerView checks
        // for that state.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        setupTouch(gestureDispatcher)
        observeState()
    }

    fun attachTo(group: ViewGroup?) {
        // Attaching to the current parent does nothing. A null group only detaches the container,
        // and a null group on an unattached container returns here.
        if (container.parent == group) {
            return
        }

        (container.parent as? ViewGroup)?.removeView(container)

        // The container was removed from its old parent just above, because adding a view that
        // still has a parent throws IllegalStateException.
        group?.addView(container)
    }

    override fun isScrubbing(): Boolean {
        return playerView.progressBarControl.isScrubbing()
    }

    fun updateCount(i: Int, count: String) {
        playerView.updateCount(i, count)
    }

    /**
     * Only the direct parent is checked, so a view nested deeper inside the container counts as
     * not attached.
     */
    fun isAttached(playerView: View): Boolean {
        return playerView.parent == container
    }

    fun reset() {
        playerView.reset()
    }

    /**
     * Inside this method, playerView is the parameter (the video view) and this.playerView is the
     * control view. A view already in the container is ignored.
     */
    fun addPlayerView(playerView: View) {
        if (isAttached(playerView)) {
            return
        }
        // Index 0 puts the video view below every other child, so the controls are drawn over it.
        container.addView(playerView, 0)
        // When attaching is deferred, the controls join the container one posted message after the
        // video view. The parent check stops a second add once they are already there.
        if (PlayerExperiment.deferControlsAttach() && this.playerView.parent != container) {
            playerView.post {
                // release can run before the posted task. In that case the controls are not added
                // to a released container.
                if (lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) {
                    Logger.tag("DetailsAPM").log("player destroyed")
                    return@post
                }
                try {
                    (this.playerView.parent as? ViewGroup)?.removeView(this.playerView)
                } catch (e: Exception) {
                    Logger.tag("DetailsAPM").log("removeSelfFromParent:$e")
                }
                // The control view is added without an index, so it lands on top of the video view
                // added at index 0. It is first removed from any earlier parent so that addView
                // does not throw.
                container.addView(this.playerView)
            }
        }
    }

    fun removePlayerView(playerView: View) {
        container.removeView(playerView)
    }

    override fun isLocked(): Boolean {
        return playerView.isLocked()
    }

    fun isShowingControls(): Boolean {
        return playerView.isShowingControls()
    }

    fun isTouchEnabled(): Boolean {
        return touchEnabled
    }

    fun getPlayerUiMode(): MainPlayerUiMode {
        return playerView.mainPlayerState
    }

    fun setPlayer(engine: PlayerEngine?) {
        playerView.setPlayer(engine)
    }

    fun setShowingSide(isShowingSide: Boolean) {
        playerView.setIsShowingSide(isShowingSide)
    }

    fun setVerticalVideo(isVerticalVideo: Boolean) {
        playerView.setIsVerticalVideo(isVerticalVideo)
    }

    fun updatePeople(
        isRadio: Boolean,
        isLiveStream: Boolean,
        enableEqualizer: Boolean,
        numOfPeople: String
    ) {
        playerView.updatePeople(isRadio, isLiveStream, enableEqualizer, numOfPeople)
    }

    fun setPlayerUiMode(newMode: MainPlayerUiMode) {
        playerView.setMainPlayerUiMode(newMode)
    }

    fun loadUrl(url: String) {
        playerView.loadUrl(url)
    }

    fun setQualityDrawable(drawable: Drawable?) {
        playerView.qualityTextViewDrawableRight = drawable
    }

    /**
     * The order is reset, then drop the engine, then mark DESTROYED. The last step cancels the
     * observeState coroutine and makes a pending deferred attach return early.
     */
    fun release() {
        playerView.reset()
        setPlayer(null)
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    fun bindState(
        viewState: Flow<PlayerViewState>,
        viewCommand: Flow<Event>,
        progressProvider: () -> PlayerViewState.Progress
    ) {
        playerView.bindState(viewState, viewCommand, progressProvider, this)
    }

    fun setFunctionConfig(value: PlayerControlView.FunctionConfig) {
        playerView.setFunctionConfig(value)
    }

    /**
     * combine emits only after both flows have emitted once, and until then the value set in init
     * stays. After that, touchEnabled is true only while both latest values are true: screen on
     * with view hidden gives false.
     */
    fun observeState() {
        val screenOn: Flow<Boolean> = DisplayState.screenOn(context)
        val viewVisible = DisplayState.viewVisible(container)
        // Touch handling follows the screen and view state.
        lifecycleScope.launch {
            combine(screenOn, viewVisible) { on, visible -> on && visible }
                .collect { touchEnabled = it }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupTouch(dispatcher: GestureDispatcher) {
        // When touch is disabled, returning false leaves the event unconsumed, so other handlers
        // can still receive it.
        container.setOnTouchListener { view, event ->
            return@setOnTouchListener if (isTouchEnabled()) dispatcher.onTouch(view, event) else false
        }
        // Each layout pass passes the container's new left, top, right and bottom to the gesture
        // controller, keeping its bounds current.
        container.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            gestureController.updateBounds(left, top, right, bottom)
        }
    }

    override fun isFullScreen(): Boolean {
        return getPlayerUiMode().isFullScreen
    }

    override fun onDoubleTap(e: MotionEvent) {
        // A locked player ignores double taps. With a width of 900, x from 600 up is right, 300 to
        // 599 is center, and below 300 is left. Integer division rounds the boundaries down.
        if (isLocked()) return
        // Right, middle and left thirds of the container.
        if (e.x >= container.width * 2 / 3) {
            listener.onDoubleTapRight()
        } else if (e.x >= container.width / 3) {
            listener.onDoubleTapCenter()
        } else {
            listener.onDoubleTapLeft()
        }
    }

    override fun onSingleTapConfirmed(e: MotionEvent) {
        // There is no lock check here, so single taps still toggle the controls while locked. The
        // result of toggleControls is passed on as controlsShown.
        listener.onSingleTap(playerView.toggleControls())
    }

    override fun onLevelAdjustEnd() {
        if (isLocked()) return
        // The fraction from currentLevel is scaled by 100 and truncated, so 0.456 is reported as
        // "45%".
        val percent = (listener.currentLevel() * 100).toInt()
        analytics.gesture.reportLevel("$percent%")
        playerView.setLevelPanelVisible(false)
    }

    override fun onLevelAdjustStart() {
        if (isLocked()) return
        playerView.setLevelPanelVisible(true)
    }

    /**
     * The change is applied through the listener first and then read back, so the panel shows the
     * level after the adjustment, truncated to a whole percent.
     */
    override fun onLevelAdjust(value: Float) {
        if (isLocked()) return
        listener.adjustLevel(value)
        val percent = (listener.currentLevel() * 100).toInt()
        playerView.setLevelPercent(percent)
    }

    override fun currentSpeed(): Float {
        return listener.currentSpeed()
    }

    /**
     * Implemented by the caller. currentLevel is treated as a fraction and multiplied by 100 for
     * both the panel and analytics.
     */
    interface GestureCallback : PlayerControlView.Listener, TipsController.Callback {
        fun currentLevel(): Float

        fun onDoubleTapRight()

        fun onDoubleTapCenter()

        fun onDoubleTapLeft()

        fun onSingleTap(controlsShown: Boolean)

        fun adjustLevel(value: Float)
    }

    /**
     * A fast-forward change shows the tips overlay, and any other speed change hides it. The
     * listener is told in both cases, and the lock is not checked.
     */
    override fun onSpeedChanged(f: Float, isFastForward: Boolean) {
        if (isFastForward) {
            TipsAnimator.show(playerView.flTips)
        } else {
            TipsAnimator.hide(playerView.flTips)
        }
        listener.onSpeedChanged(f, isFastForward)
    }

    /**
     * Every method has an empty default, so an implementer overrides only what it needs.
     * controlListener, for example, overrides only the click methods.
     */
    interface PlayerEvents : PlayerUiCallback {
        fun showMessage(message: String?) {}

        fun onVideoLoaded(
            queue: PlayQueue,
            source: PlaySource?,
            sourceVideo: SourceResult<out IBusinessVideoDetail>?
        ) {}

        fun onQueueChanged(queue: PlayQueue) {}

        override fun onPlaybackEnded() {}

        override fun onFirstFrame() {}

        override fun onReleased() {}

        override fun onProgressChanged(value: Long, total: Long, seekProgress: Long) {}

        override fun onBufferingChanged(b: Boolean) {}

        override fun onError(error: PlayerError, isFatal: Boolean) {}

        override fun onPictureInPictureChanged(enter: Boolean) {}

        override fun onVideoSizeChanged(width: Int, height: Int, isVertical: Boolean, function: VideoScaleCallback?) {}

        override fun onControlsHidden() {}

        override fun onMuteChanged(m: Boolean) {}

        override fun onUiModeChanged(newMode: MainPlayerUiMode) {}

        override fun onPlayingChanged(isPlay: Boolean) {}
    }
}
