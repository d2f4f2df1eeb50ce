/*
 * Ties the video detail screen's player to the guide UI, a speed-up reminder, a timer and options
 * menu, a lock-screen dialog, and the popup and background player launches. Host lifecycle
 * callbacks mostly forward to the VideoDetailLifecycle defaults and then drive these helpers. The
 * presenter is created lazily on first use and supplies the player, video detail, request info and
 * play-request builder. Helpers are created in onCreate and onBindingCreated, so the callbacks
 * that use them depend on those two running first. The lockScreenDialog field is the shared state:
 * setLockScreenMode and showLockScreenPrompt fill it, releaseLockScreenDialog clears it, and
 * updateMiniPlayerInfo pushes data only while it is set.
 */
package app.videodetail

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewStub
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior

import playback.DetailType
import bx0.PlaybackHost

import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.module.detail_common.init.DetailApp
import com.ixvonex.module.video_play_detail_impl.R
import com.ixvonex.player.watch.analytics.PlayAnalyticsCollector
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode

import databinding.VideoDetailBinding

import d90.ReminderSettings

import scene.Scene

import dd.ResourceUtils

import dr0.GuideUiController
import dr0.VipSpeedUpReminderController

import e31.ErrorReporter

import ez0.PrefsStore

import gf0.BackgroundPlayController
import gf0.BackgroundPlayFactory
import gf0.FeatureToggles
import gf0.LockScreenDialogFactory
import gf0.ScreenMode
import gf0.ScreenStateStore

import playback.PlaybackService

import h90.BackgroundAudio

import i90.PlayerConfig
import i90.PlayerSession

import if0.LockScreenDialog

import ix0.PlayRequest
import ix0.VideoDetailRequest

import js0.SelectionObserver

import toast.ToastHelper

import conflict.UiConflictToken

import app.option.DialogQueue

import mf0.PlayerEntryPoint
import mf0.PopupLauncher

import nf0.PlayerTracker

import nq0.VideoDetailComponent
import nq0.VideoDetailLifecycle

import nw0.DetailFetchState
import detail.DetailResult

import nx0.Player

import nz0.ActivityClassNames

import rn.ProgressInfo

import app.player.overlay.OverlayState
import app.player.overlay.PlayerServiceHolder

import rz0.LockScreenPrompt

import tt0.FlagProvider

import app.ui.timer.TimerMenuController

import music.MusicIcon

import zf.TrackingEvent

import c90.AudioTracker

import de.PopupPermissions

import k90.MusicDetailRouter

import l90.VideoLauncher

/**
 * Delay passed to LockScreenPrompt.show by both prompt branches of onLockScreenEnter.
 */
private const val LOCK_SCREEN_PROMPT_DELAY_MS = 500L
/**
 * Tag for the error report raised when showLockScreenPrompt finds the dialog queue still holding
 * entries.
 */
private const val LOCK_SCREEN_TAG = "lock_screen"

/**
 * Passes itself to LockScreenDialogFactory.create as the dialog's listener.
 */
class VideoDetailPlayerController(
    val logTag: String,
    override val host: Fragment,
) : VideoDetailLifecycle<VideoDetailBinding>, LockScreenDialog.Listener {
    /**
     * Assigned in onCreate. Any callback that reaches these lateinit fields before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var guideUIController: GuideUiController
    private lateinit var vipSpeedUpReminderController: VipSpeedUpReminderController
    private lateinit var backgroundPlayController: BackgroundPlayController
    /**
     * Non-null only while a lock-screen dialog made by showLockScreenPrompt is held. It guards
     * against a second dialog and gates updateMiniPlayerInfo.
     */
    private var lockScreenDialog: LockScreenDialog? = null
    /**
     * Assigned in onBindingCreated, not onCreate. The menu, confirm, dismiss and intent paths must
     * therefore run after the binding exists.
     */
    private lateinit var dialogHelper: TimerMenuController
    /**
     * Kotlin's default lazy is synchronized, so createPresenter runs once, on the first read of
     * presenter.
     */
    private val presenterLazy = lazy { createPresenter() }
    private val presenter get() = presenterLazy.value

    override fun createPresenter(): VideoDetailComponent<VideoDetailBinding> =
        super.createPresenter()

    override fun onCreate() {
        super.onCreate()
        guideUIController = GuideUiController()
        vipSpeedUpReminderController = VipSpeedUpReminderController()
        // Modes picked in the background controller go through openPlayerMode, so they face the
        // same popup-permission check as a button press.
        backgroundPlayController = BackgroundPlayFactory.create(
            object : BackgroundPlayController.Listener {
                override fun onModeSelected(mode: PlayerEntryPoint.Entry) {
                    openPlayerMode(mode)
                }
            }
        )
    }

    override fun onBindingCreated(binding: VideoDetailBinding) {
        super.onBindingCreated(binding)
        dialogHelper = TimerMenuController(host)
    }

    /**
     * Notifies the background controller first, then decides between a lock-screen prompt and
     * dropping an existing lock-screen dialog.
     */
    override fun onLockScreenEnter() {
        super.onLockScreenEnter()
        host.activity?.let { backgroundPlayController.enterLockScreen(it, presenter.player) }
        // Outside LOCK_SCREEN mode nothing more happens, though the background controller above
        // has already been told.
        if (ScreenMode.current() != FeatureToggles.Feature.LOCK_SCREEN) return
        val activity = host.activity
        // The prompt is skipped when the host activity's class name equals the name
        // ActivityClassNames resolves for the app.
        val shouldSkipPrompt =
            activity != null && activity::class.java.name == ActivityClassNames.resolve(DetailApp.app())
        // A prompt is only shown when popup permission is missing. With permission granted,
        // control falls through to the dialog cleanup below.
        if (!shouldSkipPrompt && LockScreenDialogFactory.isEnabled() && !PopupPermissions.hasPermission(host.requireContext())) {
            // With background play enabled the prompt is shown no matter what the player state is.
            // Otherwise the next branch needs a pausable player. Each branch stores the current
            // time under the key from R.string.tv and returns before the cleanup.
            if (PlayerConfig.backgroundEnabled) {
                LockScreenPrompt.show(DetailApp.app(), LOCK_SCREEN_PROMPT_DELAY_MS)
                PrefsStore.get(host.requireContext()).edit()
                    .putLong(ResourceUtils.keyOf(R.string.tv), System.currentTimeMillis())
                    .apply()
                return
            }
            val player = presenter.player
            if (player != null && player.canPause()) {
                LockScreenPrompt.show(DetailApp.app(), LOCK_SCREEN_PROMPT_DELAY_MS)
                PrefsStore.get(host.requireContext()).edit()
                    .putLong(ResourceUtils.keyOf(R.string.tv), System.currentTimeMillis())
                    .apply()
                return
            }
        }
        // Playback is stopped only when the player view is still attached to a window. The dialog
        // is released either way.
        if (lockScreenDialog != null) {
            presenter.player?.let { if (it.view.isAttachedToWindow) it.stopPlayback() }
            releaseLockScreenDialog()
        }
    }

    /**
     * Claims ACTION_PLAYER_OPEN intents. It returns false for a null context, and true even when
     * handleIntentAction returns early without showing anything.
     */
    override fun handleExternalIntent(context: Context?, intent: Intent?): Boolean {
        val handled: Boolean
        if (intent?.action == PlayerConfig.ACTION_PLAYER_OPEN) {
            if (context == null) return false
            handleIntentAction(context, intent)
            handled = true
        } else {
            handled = super.handleExternalIntent(context, intent)
        }
        return handled
    }

    override fun onBindingReady(binding: VideoDetailBinding, uiConflictToken: UiConflictToken) {
        super.onBindingReady(binding, uiConflictToken)
        // A plain Exception here makes a layout without the stub fail as soon as the binding is
        // ready.
        val stub = binding.ms.viewStub ?: throw Exception("host view must has ViewStub(R.id.stub_guide)")
        guideUIController.init(
            stub,
            host.viewLifecycleOwner,
            binding.fv,
            presenter.sourceType == 3,
            uiConflictToken,
        )
        val reminderStub = binding.root.findViewById<ViewStub>(R.id.tc)
        vipSpeedUpReminderController.bind(reminderStub, host.viewLifecycleOwner)
        // Registered here because it needs dialogHelper, which onBindingCreated creates, and the
        // view lifecycle owner that now exists.
        observeDialogResult()
    }

    /**
     * Refreshes lock-screen info. Does nothing when no dialog is held.
     */
    override fun onVideoInfoChanged() {
        updateMiniPlayerInfo()
    }

    override fun onQueuePositionChanged(index: Int, size: Int, flag: Boolean, progress: ProgressInfo?) {
        super.onQueuePositionChanged(index, size, flag, progress)
        updateMiniPlayerInfo()
    }

    override fun onVideoChanged(videoRequest: PlayRequest) {
        super.onVideoChanged(videoRequest)
    }

    override fun onUiModeChanged(newMode: MainPlayerUiMode) {
        super.onUiModeChanged(newMode)
        // The guide is refreshed only while the player is expanded, even though every mode change
        // reaches super.
        if (presenter.player?.isExpanded == true) {
            guideUIController.update(presenter.videoDetail, presenter.player)
        }
    }

    override fun onUiStateChanged(uiState: VideoDetailComponent.UiState) {
        super.onUiStateChanged(uiState)
        if (uiState is VideoDetailComponent.UiState.Ready) {
            guideUIController.update(uiState.video, presenter.player)
            // The shown flag is reset before the toast, so the toast appears once per time
            // ReminderSettings reports it should.
            if (ReminderSettings.shouldShow() && FlagProvider.instance().isEnabled()) {
                ReminderSettings.setShown(false)
                ToastHelper.show(R.string.dm, Toast.LENGTH_SHORT, DetailApp.app())
            }
        }
    }

    override fun onBottomSheetSlide(binding: VideoDetailBinding, bottomSheet: View, oldState: Int, newState: Int) {
        super.onBottomSheetSlide(binding, bottomSheet, oldState, newState)
        // Only the expanded state counts; every other state collapses the guide.
        guideUIController.setExpanded(newState == BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        guideUIController.onConfigurationChanged(newConfig)
    }

    override fun runWhenAllowed(allowAction: Runnable) {
        super.runWhenAllowed(allowAction)
        // The runnable goes only to the confirm dialog here, after super has handled it.
        dialogHelper.showConfirmDialog(allowAction)
    }

    override fun showOptionsMenu(anchor: View, transmit: ILanvoTixTransmit) {
        super.showOptionsMenu(anchor, transmit)
        dialogHelper.showPopupMenu(anchor, transmit)
    }

    override fun hideDialogs() {
        super.hideDialogs()
        dialogHelper.dismissCurrent()
    }

    override fun onPlayerInit() {
        super.onPlayerInit()
    }

    override fun onPlayWhenReadyChanged(readyToPlay: Boolean) {
        super.onPlayWhenReadyChanged(readyToPlay)
    }

    override fun onProgressChanged(bufferedPosition: Long, currentPosition: Long, duration: Long) {
        super.onProgressChanged(bufferedPosition, currentPosition, duration)
    }

    override fun onFullscreenChanged(enter: Boolean) {
        super.onFullscreenChanged(enter)
    }

    override fun onAudioFocusChanged(granted: Boolean) {
        super.onAudioFocusChanged(granted)
    }

    override fun onPlaybackEnded() {
        super.onPlaybackEnded()
    }

    override fun onSceneChanged(scene: String) {
        super.onSceneChanged(scene)
    }

    override fun onOverlayEvent(event: PlaybackHost) {
        super.onOverlayEvent(event)
    }

    /**
     * An active player only has its view detached. Otherwise a popup launch is requested as a
     * manual background entry.
     */
    override fun onOrientationRequest() {
        val player = presenter.player
        if (player != null && player.isActive) {
            player.detachView()
        } else {
            openPlayerMode(PlayerEntryPoint.Entry.BACKGROUND_MANUAL)
        }
    }

    override fun onVideoDetailLoaded(videoRequest: PlayRequest, state: DetailFetchState, result: DetailResult<out IBusinessVideoDetail>) {
        super.onVideoDetailLoaded(videoRequest, state, result)
    }

    override fun onHostStart() {
        super.onHostStart()
    }

    /**
     * Acts only when background play is enabled and the overlay is not showing. The view is
     * detached and lock-screen mode is entered again if the session is in LOCK_SCREEN mode.
     */
    override fun onHostResume() {
        super.onHostResume()
        presenter.player?.let { player ->
            val target = if (PlayerConfig.backgroundEnabled && !OverlayState.isShown) player else null
            target?.let { p ->
                p.detachView()
                if (PlayerSession.screenMode() == FeatureToggles.Feature.LOCK_SCREEN) {
                    setLockScreenMode(true)
                }
            }
        }
    }

    override fun onHostStop() {
        super.onHostStop()
    }

    override fun onHostRetain() {
        super.onHostRetain()
    }

    override fun onActivityStart() {
        super.onActivityStart()
    }

    override fun onHostSave() {
        super.onHostSave()
    }

    /**
     * Does not call super. It pauses an active, pausable player and then drops any lock-screen
     * dialog.
     */
    override fun onHostDetach() {
        presenter.player?.let { if (it.canPause() && it.isActive) it.setPlaying(false) }
        releaseLockScreenDialog()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
    }

    /**
     * Leaving lock-screen mode releases the dialog before the overlay is shown in the child
     * fragment manager.
     */
    override fun onFragmentActive() {
        super.onFragmentActive()
        setLockScreenMode(false)
        OverlayState.show(host.childFragmentManager)
    }

    override fun onHostRefresh() {
        super.onHostRefresh()
    }

    override fun onHostResumed() {
        super.onHostResumed()
    }

    override fun onHostEnd() {
        super.onHostEnd()
    }

    override fun onHostDestroy() {
        super.onHostDestroy()
    }

    override fun onEnterBackground() {
        super.onEnterBackground()
        // The background controller gets the activity only while the fragment is attached. The
        // overlay is marked not hidden either way.
        host.activity?.let { backgroundPlayController.enterBackground(it, presenter.player) }
        OverlayState.setHidden(false)
    }

    override fun onRestore() {
        super.onRestore()
    }

    /**
     * A missing or non-paused player is left as is.
     */
    override fun resumePlayback() {
        val player = presenter.player ?: return
        if (player.isPaused()) {
            player.resume()
        }
    }

    override fun restorePlayerIfNeeded() {
        val player = presenter.player ?: return
        if (player.needsRestore()) {
            player.restoreState()
        }
    }

    override fun pauseOnLock() {
        val player = presenter.player ?: return
        // Pauses when the player can pause or is locked, with "onLockPause" as the reason.
        if (player.canPause() || player.isLocked()) {
            player.pauseWithReason(false, "onLockPause")
        }
    }

    /**
     * Used as the first callback of the timer dialog. It clears the service's pending event.
     */
    private fun clearPlayerRequest() {
        PlaybackService.instance().event = null
    }

    /**
     * Used as the second callback of the timer dialog. The current event is read into event before
     * clear() runs, so the value is taken first.
     */
    private fun resumeAfterDialog() {
        presenter.player?.detachView()
        val service = PlaybackService.instance()
        service.event = service.currentEvent
        service.clear()
    }

    /**
     * Returns silently with no current service event, no player, or a null intent. In those cases
     * no timer dialog is shown.
     */
    fun handleIntentAction(context: Context, intent: Intent?) {
        val event = PlaybackService.instance().currentEvent ?: return
        if (presenter.player == null) return
        dialogHelper.showTimerDialog(
            context,
            intent ?: return,
            event,
            { clearPlayerRequest() },
            { resumeAfterDialog() },
        )
    }

    private fun observeDialogResult() {
        // Each selection from the menu controller triggers showDialogResult. The observer stops
        // with the view lifecycle.
        dialogHelper.getSelection().observe(host.viewLifecycleOwner, SelectionObserver { showDialogResult(it) })
    }

    /**
     * Needs both a loaded video detail and an attached context. It relaunches the video with the
     * selection's transmit and allowed values.
     */
    fun showDialogResult(selection: TimerMenuController.Selection) {
        val video = presenter.videoDetail ?: return
        host.context?.let {
            VideoLauncher.launchWithTransmit(
                it,
                VideoDetailRequest(video),
                selection.transmit,
                selection.allowed,
            )
        }
    }

    /**
     * Returns early if a dialog is already held or the keyguard is locked. Otherwise it requests
     * the popup player before checking the dialog queue.
     */
    fun showLockScreenPrompt() {
        if (lockScreenDialog != null) return
        val activity: Context? = host.activity
        val keyguard = activity?.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        if (keyguard?.isKeyguardLocked == true) return
        openPlayerMode(PlayerEntryPoint.Entry.BACKGROUND_MANUAL)
        // A non-empty queue is reported and no dialog is created, yet the popup launch above has
        // already been requested.
        if (!DialogQueue.isEmpty()) {
            val pending = DialogQueue.describe()
            ErrorReporter.tag(LOCK_SCREEN_TAG).report(
                IllegalStateException(
                    "dialog queue is not empty, $pending"
                )
            )
            return
        }
        // The factory may return null. The field then stays null, so later calls try again.
        val lockDialog = LockScreenDialogFactory.create(this)
        lockScreenDialog = lockDialog
        lockDialog?.show(host.childFragmentManager)
    }

    /**
     * Saves the current screen mode, then either skips a launch already playing or starts
     * background playback for the presenter's request.
     */
    override fun openBackgroundPlayer() {
        ScreenStateStore.instance().update(ScreenMode.current())
        val currentPlayer = presenter.player
        val currentItem = currentPlayer?.currentItem
        // Example: an AUDIO player whose current item matches the presenter's serviceId and
        // videoUrl only clears the presenter store, and nothing is launched.
        if (currentItem != null &&
            currentPlayer != null &&
            currentItem.matches(presenter.serviceId, presenter.videoUrl) &&
            currentPlayer.type == DetailType.AUDIO
        ) {
            presenter.store.clear()
            return
        }
        presenter.player?.takeIf { it.isMinimized() }?.restore()
        PlayerServiceHolder.instance().report(presenter.playFrom, "openBackgroundPlayer", presenter.serviceId, presenter.videoUrl)
        // A missing player is reported, but the method still goes on to build a request and
        // launch.
        if (presenter.player == null) {
            PlayAnalyticsCollector.reportNoPlayer("openBackgroundPlayer")
        }
        val request = presenter.buildRequest() ?: return
        val backgroundEvent = TrackingEvent.create("video_detail").apply {
            addParam("scene", "video_play")
            addParam("detail_from", Scene.VideoDetail.key)
        }
        if (BackgroundAudio.isEnabled()) {
            AudioTracker.track(
                MusicIcon.NONE,
                backgroundEvent.cloneAll().apply { addParam("click_scene", "video_detail_bg") },
            )
            // Music detail is opened only if it is not already the current scene.
            if (MusicDetailRouter.currentScene() != Scene.MusicDetail) {
                MusicDetailRouter.show(host.parentFragmentManager, request, false, backgroundEvent)
            }
        }
        VideoLauncher.launchBackground(
            host.requireActivity(),
            request,
            true,
            backgroundEvent,
        )
    }

    /**
     * Without popup permission it shows the popup sheet, asks for permission and returns, so the
     * mode argument is dropped.
     */
    override fun openPlayerMode(mode: PlayerEntryPoint.Entry?) {
        if (!PopupPermissions.hasPermission(host.activity)) {
            val popupEvent = TrackingEvent.create("video_detail").apply {
                addParam("scene", "button")
            }
            PopupLauncher.showPopup(host.childFragmentManager, popupEvent)
            PopupPermissions.request(host.activity)
            return
        }
        PlayerTracker.instance().report(presenter.playFrom, "openPopupPlayer", presenter.serviceId, presenter.videoUrl)
        // With SEARCH_HOST enabled, the session screen mode is reset before switching.
        if (FeatureToggles.instance().isEnabled(FeatureToggles.Feature.SEARCH_HOST)) {
            PlayerSession.setScreenMode(null)
        }
        presenter.prepareSwitch()
        val player = presenter.player
        if (player == null) {
            PlayAnalyticsCollector.reportNoPlayer("openPopupPlayer")
        } else if (PlayerConfig.backgroundEnabled) {
            player.detachView()
        }
        player?.let { if (it.isMinimized()) it.restore() }
        val request = presenter.buildRequest() ?: return
        var clickScene = "button"
        var isAutoEnter = false
        // BACKGROUND_AUTO gives "home_click" with auto-enter, and EXIT_APP gives "back_click" with
        // auto-enter. BACKGROUND_MANUAL gives "bg_click" without auto-enter. Null or any other
        // entry keeps "button" without auto-enter.
        when (mode) {
            PlayerEntryPoint.Entry.BACKGROUND_AUTO -> {
                clickScene = "home_click"
                isAutoEnter = true
            }
            PlayerEntryPoint.Entry.EXIT_APP -> {
                clickScene = "back_click"
                isAutoEnter = true
            }
            PlayerEntryPoint.Entry.BACKGROUND_MANUAL -> {
                clickScene = "bg_click"
            }
            else -> {
            }
        }
        val popupEvent = TrackingEvent.create("video_detail").apply {
            addParam("scene", clickScene)
            addParam("detail_from", Scene.VideoDetail.key)
        }
        VideoLauncher.launchPlayer(host.requireContext(), request, true, isAutoEnter, popupEvent)
    }

    /**
     * Relaunches only a POPUP player with popup permission whose current item differs from the
     * presenter's video. The launch always auto-enters and uses scene "update".
     */
    override fun updatePopupPlayer() {
        if (!PopupPermissions.hasPermission(host.activity)) return
        val player = presenter.player ?: return
        if (player.type != DetailType.POPUP) return
        val currentItem = player.currentItem
        if (currentItem != null && currentItem.matches(presenter.serviceId, presenter.videoUrl)) return
        PlayerTracker.instance().report(presenter.playFrom, "updatePopupPlayer", presenter.serviceId, presenter.videoUrl)
        presenter.prepareSwitch()
        if (PlayerConfig.backgroundEnabled) {
            player.detachView()
        }
        if (player.isMinimized()) {
            player.restore()
        }
        val request = presenter.buildRequest() ?: return
        val popupEvent = TrackingEvent.create("video_detail").apply {
            addParam("scene", "update")
            addParam("detail_from", Scene.VideoDetail.key)
        }
        VideoLauncher.launchPlayer(host.requireContext(), request, true, true, popupEvent)
    }

    override fun setLockScreenMode(enter: Boolean) {
        if (enter) {
            showLockScreenPrompt()
        } else {
            releaseLockScreenDialog()
        }
    }

    override fun updateBackgroundPlayer() {
        // Needs an AUDIO player and a non-null session screen mode. A null player fails the type
        // check and returns.
        if (presenter.player?.type != DetailType.AUDIO || PlayerSession.screenMode() == null) return
        val currentItem = presenter.player?.currentItem
        // The same item already playing means no relaunch.
        if (currentItem != null && currentItem.matches(presenter.serviceId, presenter.videoUrl)) return
        presenter.player?.takeIf { it.isMinimized() }?.restore()
        PlayerServiceHolder.instance().report(presenter.playFrom, "updateBackgroundPlayer", presenter.serviceId, presenter.videoUrl)
        val request = presenter.buildRequest() ?: return
        val backgroundEvent = TrackingEvent.create("video_detail").apply {
            addParam("scene", "update")
            addParam("detail_from", Scene.VideoDetail.key)
        }
        VideoLauncher.launchBackground(
            host.requireActivity(),
            request,
            true,
            backgroundEvent,
        )
    }

    /**
     * The session screen mode is reset only when a dialog was held. The field is nulled in every
     * case.
     */
    fun releaseLockScreenDialog() {
        lockScreenDialog?.let {
            PlayerSession.setScreenMode(null)
            it.dismiss()
        }
        lockScreenDialog = null
    }

    override fun switchBackgroundScene(scene: String, player: Player?) {
        backgroundPlayController.switchScene(scene, player)
    }

    /**
     * Exposes the lateinit guide controller, so it is only usable after onCreate.
     */
    override val ytbGuideController: GuideUiController
        get() = guideUIController

    /**
     * Pushes queue and progress data into the lock-screen dialog. It returns when any of the
     * dialog, request info, item or player is missing.
     */
    fun updateMiniPlayerInfo() {
        if (lockScreenDialog == null) return
        val requestInfo = presenter.requestInfo ?: return
        val item = requestInfo.item ?: return
        val player = presenter.player ?: return
        val index = requestInfo.index
        val size = requestInfo.size
        // Falls back to the channel name when the item has no uploader.
        val uploader = item.uploader?.takeIf { it.isNotEmpty() }
            ?: presenter.videoDetail?.channelName.orEmpty()
        // The last two flags mark whether earlier and later items exist. With index 0 and size 3
        // they are false and true; with index 2 and size 3 they are true and false.
        lockScreenDialog?.updateInfo(
            item.thumbnailUrl,
            item.title,
            uploader,
            index > 0,
            index + 1 < size,
        )
        lockScreenDialog?.setProgress(player.getLockInfo())
    }
}
