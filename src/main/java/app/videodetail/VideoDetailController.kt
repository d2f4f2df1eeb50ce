/*
 * Routes lifecycle callbacks, UI actions and detail updates from the video detail page to the
 * detail helper, the live chat controller, the comments tab controller and the side filler
 * manager. The two controllers are created in onInit, so onInit has to run before onViewReady or
 * any call that reaches them. Entering the side filler's Locked mode is recorded in
 * sideFillerState. After a configuration change, a posted check reads that flag once, clears it
 * and sends an OpenLiveChat action. onUiAction then turns that action into toggleLiveChat.
 * lastVideoUrl keeps Content states for an unchanged video from repeating the content-shown work.
 */
package app.videodetail

import android.content.res.Configuration
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.detail.sidebar.PlaylistPanel
import chat.CommentsTabController
import chat.LiveChatController
import choice.ChoicePanel
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.module.video_play_detail_impl.R
import com.ixvonex.module.video_play_detail_impl.catapult.SideFillerCommand
import com.ixvonex.module.video_play_detail_impl.catapult.SideFillerManager
import com.ixvonex.module.video_play_detail_impl.catapult.SideFillerState
import com.ixvonex.module.video_play_detail_impl.page.VideoDetailViewModel
import comments.CommentsNavigator
import config.PlayerLayoutConfig
import conflict.UiConflictToken
import databinding.VideoDetailBinding
import detail.FloatingLayer
import detail.VideoDetailComponent
import detail.VideoDetailPart
import dialog.ChoiceDialogs
import ext.isInMultiWindow
import helper.VideoDetailHelper
import moreoptions.SideFillerService
import queue.PlayQueue
import detail.DetailRequest
import detail.DetailResult
import seek.SeekThumbnail
import service.PlaybackService
import tracking.TrackingHelper
import util.DensityUtil
import videoutil.isSameVideo

class VideoDetailController(
    private val logTag: String,
    private val host: Fragment,
    private val floatingLayer: FloatingLayer<VideoDetailBinding>
) : VideoDetailPart<VideoDetailBinding>,
    CommentsTabController.Callback {
    /**
     * Built eagerly from the host fragment, unlike the two controllers below.
     */
    private val detailHelper = VideoDetailHelper(host)
    /**
     * Set in onInit; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var commentsTabController: CommentsTabController
    private lateinit var liveChatController: LiveChatController
    /**
     * Caches the first playerState read, so every later stateValue access returns that same
     * object.
     */
    private val stateLazy = lazy { playerState }
    private val stateValue get() = stateLazy.value
    /**
     * Set to Locked only when applySideFillerMode actually enters that mode; cleared by
     * keepStateAfterReset.
     */
    private var sideFillerState: SideFillerState? = null
    private var lastVideoUrl = ""
    /**
     * Looked up again through the page context on every access, never cached.
     */
    private val sideFillerManager: SideFillerManager
        get() = playerState.pageContext().sideFillerManager()

    override fun onInit() {
        liveChatController = LiveChatController(detailHelper)
        commentsTabController = CommentsTabController(this)
    }

    override fun getHost(): Fragment = host

    override fun onUiStateChanged(uiState: VideoDetailComponent.UiState) {
        super.onUiStateChanged(uiState)
        when (uiState) {
            is VideoDetailComponent.UiState.Content -> {
                // Runs the content work only when the current video differs from the one recorded
                // last time. Repeated Content states for the same video therefore skip it.
                if (!isSameVideo(stateValue.currentVideo(), lastVideoUrl)) {
                    detailHelper.onContentShown(stateValue.playQueue(), uiState.content())
                    // With no live info, or with chat disabled, the chat controller is not told
                    // about the new video.
                    stateValue.liveInfo()?.run {
                        if (liveChatEnabled) {
                            liveChatController.onVideoChanged(stateValue.currentVideo())
                        }
                    }
                    // Records the original URL of the current video, or an empty string when there
                    // is none.
                    lastVideoUrl = stateValue.currentVideo()?.originalUrl.orEmpty()
                }
            }
        }
    }

    override fun onBindingCreated(binding: VideoDetailBinding) {
        super.onBindingCreated(binding)

        // Hands the side filler manager to the helper as soon as the binding exists.
        detailHelper.attachSideFiller(playerState.pageContext().sideFillerManager())
    }

    override fun onViewReady(binding: VideoDetailBinding, uiConflictToken: UiConflictToken) {
        super.onViewReady(binding, uiConflictToken)
        val floatingPanel = floatingLayer.floatingPanel()
        liveChatController.attach(floatingPanel, host.viewLifecycleOwner)
        commentsTabController.attach(binding.stubCommentTab, host.viewLifecycleOwner)
    }

    override fun onPageEnter(shouldPlay: Boolean) {
        super.onPageEnter(shouldPlay)
        // Enters Locked mode if it is allowed, then refreshes the manager and resets the comments
        // tab for the new page.
        applySideFillerMode()
        sideFillerManager.refresh()
        commentsTabController.reset()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Side filler mode is reapplied before the base class handles the configuration change.
        applySideFillerMode()
        super.onConfigurationChanged(newConfig)

        // The manager is refreshed only when the new orientation is portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sideFillerManager.refresh()
        }
        // Defers the state check until after the current message. If the fragment has no view,
        // nothing is scheduled.
        host.view?.post {
            keepStateAfterReset()
        }
    }

    override fun onPageExit() {
        (PlaybackService.current() as? SideFillerService)?.run {
            attachSideFillerManager(sideFillerManager)
        }
        PlaybackService.reset()

        playerState.player()?.run {
            // Active unless the activity is in multi-window; with no activity the test is false,
            // so the player is set active.
            setActive(!(host.activity?.isInMultiWindow() == true))
        }
    }

    private fun keepStateAfterReset() {
        // Runs once per Locked entry: the flag is cleared first, so later posted calls do nothing
        // until the mode is entered again.
        if (sideFillerState == SideFillerState.Locked) {
            sideFillerState = null
            playerState.viewModel().sendAction(VideoDetailViewModel.UiAction.OpenLiveChat("keep_state"))
        }
    }

    fun applySideFillerMode() {
        val state = SideFillerState.Locked
        // When entry is refused, sideFillerState keeps its previous value.
        if (sideFillerManager.canEnter(state)) {
            sideFillerManager.enter(state)
            sideFillerState = state
        }
    }

    override fun showChoiceDialog(
        choices: List<CharSequence>,
        index: Int,
        selectListener: ChoicePanel.OnSelectListener
    ) {
        // Does nothing when the fragment is not attached to an activity.
        host.activity?.supportFragmentManager?.run {
            ChoiceDialogs.showDialog(this, choices, index, selectListener)
        }
    }

    override fun showChoicePopup(
        choices: List<CharSequence>,
        index: Int,
        selectListener: ChoicePanel.OnSelectListener
    ) {
        // Same as the dialog: no activity means no popup.
        host.activity?.supportFragmentManager?.run {
            ChoiceDialogs.showPopup(this, choices, index, selectListener)
        }
    }

    /**
     * Returns true for the three actions handled here. Any other action gets the base class's
     * answer.
     */
    override fun onUiAction(uiAction: VideoDetailViewModel.UiAction): Boolean {
        when (uiAction) {
            is VideoDetailViewModel.UiAction.TogglePanel -> {
                setPanelVisible(uiAction.show(), uiAction.autoPlay())
            }
            is VideoDetailViewModel.UiAction.OpenLiveChat -> {
                // The current video serves as the detail, and the action's source is passed as the
                // request id.
                toggleLiveChat(true, stateValue.currentVideo(), uiAction.source())
            }
            is VideoDetailViewModel.UiAction.Reload -> {
                // Reloads with the current queue and detail from the cached state.
                detailHelper.reload(stateValue.playQueue(), stateValue.videoDetail())
            }
            else -> {
                return super.onUiAction(uiAction)
            }
        }
        return true
    }

    override fun onDetailUpdated(queue: PlayQueue?, payload: IBusinessVideoDetail?, fromPartialUpdate: Boolean,
                                 playlistInfoModel: PlaylistPanel) {
        detailHelper.update(queue, payload, fromPartialUpdate, playlistInfoModel)
    }

    override fun setPanelVisible(shouldShow: Boolean, shouldAutoPlay: Boolean) {
        if (shouldShow) {
            // Showing needs the state's video URL and current video; hiding needs neither.
            detailHelper.showPanel(stateValue.videoUrl, stateValue.currentVideo(), shouldAutoPlay)
        } else {
            detailHelper.hidePanel()
        }
    }

    override fun onBackPressed(): Boolean {
        return detailHelper.handleBack()
    }

    override fun onRelease() {
        detailHelper.release()
    }

    override fun onQueueCleared() {
        super.onQueueCleared()
        // Clears queue and detail in the helper while still passing the playlist info.
        detailHelper.update(null, null, false, playerState.playlistInfo())
    }

    override fun onDetailRequestFinished(
        queue: PlayQueue,
        request: DetailRequest?,
        result: DetailResult<out IBusinessVideoDetail>?
    ) {
        super.onDetailRequestFinished(queue, request, result)
        // Uses the state's queue rather than the queue argument; a null result gives a null
        // detail.
        detailHelper.update(stateValue.playQueue(), result?.value(), false, stateValue.playlistInfo())
    }

    override fun onQueueChanged(queue: PlayQueue) {
        super.onQueueChanged(queue)
        // Keeps the current detail and pairs it with the new queue.
        detailHelper.update(queue, stateValue.videoDetail(), false, stateValue.playlistInfo())
    }

    override fun onVideoDetailChanged(
        queue: PlayQueue?,
        payload: IBusinessVideoDetail?,
        fromPartialUpdate: Boolean
    ) {
        // Pending work is cancelled and the helper reset before the new detail is bound, so
        // binding starts from a cleared helper.
        detailHelper.cancelPending()
        detailHelper.reset()
        detailHelper.bindDetail(queue, payload, fromPartialUpdate)
    }

    override fun onSeek(
        seekPosition: Int,
        previousPosition: Int,
        immediately: Boolean,
        thumbModel: SeekThumbnail?
    ) {
        super.onSeek(seekPosition, previousPosition, immediately, thumbModel)
        // Passes the previous position and the immediate flag, together with the current queue,
        // detail and playlist.
        detailHelper.onSeek(stateValue.playQueue(), stateValue.videoDetail(), previousPosition, immediately,
            stateValue.playlistInfo()
        )
    }

    override fun loadComments(bsVideoDetail: IBusinessVideoDetail?, reqId: String?) {
        commentsTabController.load(bsVideoDetail, reqId)
    }

    override fun toggleLiveChat(isLive: Boolean, bsVideoDetail: IBusinessVideoDetail?, reqId: String?) {
        if (isLive) {
            // A null request id is passed on as an empty string.
            liveChatController.show(bsVideoDetail, reqId.orEmpty())
        } else {
            liveChatController.hide()
            // A video that isn't live has no chat: its comments are on the comments page.
            CommentsNavigator.open(host.requireActivity(), TrackingHelper.create("video_detail"), bsVideoDetail?.id)
        }
    }

    override fun dismissSideFiller() {
        // Sends a dismiss command to the manager rather than changing the mode directly.
        sideFillerManager.dispatch(SideFillerCommand.Dismiss())
    }

    override fun onTopInsetChanged(marginTop: Int) {
        // If dpToPx(46) returns 138 and marginTop is 60, then l8 and em get 198 and ws gets 198 +
        // 138 = 336.
        val statusHeight = if (PlayerLayoutConfig.current().needsTopOffset()) DensityUtil.dpToPx(46) else 0
        setViewTopMargin(R.id.l8, statusHeight + marginTop)
        setViewTopMargin(R.id.em, statusHeight + marginTop)
        setViewTopMargin(R.id.ws, statusHeight + marginTop + DensityUtil.dpToPx(46))
    }

    fun setViewTopMargin(@IdRes viewId: Int, topMargin: Int) {
        // requireView throws when the fragment has no view. The cast below needs the view's params
        // to be MarginLayoutParams.
        val view = host.requireView().findViewById<ViewGroup>(viewId)
        view.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // Layout params are reassigned only when the margin changes, which avoids a needless
            // relayout request.
            if (lp.topMargin != topMargin) {
                lp.topMargin = topMargin
                layoutParams = lp
            }
        }
    }
}
