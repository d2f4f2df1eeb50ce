/*
 * Declares the callbacks that a detail-side part receives from the video detail page: lifecycle
 * steps, detail and queue updates, seeks, UI actions and insets, plus the choice dialogs it must
 * show. Optional steps have empty defaults, so a part overrides only what it needs. The rest must
 * be written by every part.
 */
package detail

import android.content.res.Configuration
import androidx.fragment.app.Fragment
import app.detail.sidebar.PlaylistPanel
import choice.ChoicePanel
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.module.video_play_detail_impl.page.VideoDetailViewModel
import conflict.UiConflictToken
import queue.PlayQueue
import seek.SeekThumbnail

/** The detail side of a video detail page: the page calls each step of its life and of its detail's. */
interface VideoDetailPart<B> {
    fun getHost(): Fragment

    /** The page's shared state. */
    val playerState: nq0.VideoDetailComponent<B> get() = nq0.VideoDetailComponent.of(getHost())

    fun onInit()
    fun onUiStateChanged(uiState: VideoDetailComponent.UiState) {}
    fun onBindingCreated(binding: B) {}
    fun onViewReady(binding: B, uiConflictToken: UiConflictToken) {}
    fun onPageEnter(shouldPlay: Boolean) {}
    fun onConfigurationChanged(newConfig: Configuration) {}
    fun onPageExit()
    fun showChoiceDialog(choices: List<CharSequence>, index: Int, selectListener: ChoicePanel.OnSelectListener)
    fun showChoicePopup(choices: List<CharSequence>, index: Int, selectListener: ChoicePanel.OnSelectListener)
    /** True when the action was handled. */
    fun onUiAction(uiAction: VideoDetailViewModel.UiAction): Boolean = false
    fun onDetailUpdated(queue: PlayQueue?, payload: IBusinessVideoDetail?, fromPartialUpdate: Boolean, playlistInfoModel: PlaylistPanel)
    fun setPanelVisible(shouldShow: Boolean, shouldAutoPlay: Boolean)
    fun onBackPressed(): Boolean
    fun onRelease()
    fun onQueueCleared() {}
    /**
     * The request and the result may be null, but the queue is always given.
     */
    fun onDetailRequestFinished(queue: PlayQueue, request: DetailRequest?, result: DetailResult<out IBusinessVideoDetail>?) {}
    fun onQueueChanged(queue: PlayQueue) {}
    fun onVideoDetailChanged(queue: PlayQueue?, payload: IBusinessVideoDetail?, fromPartialUpdate: Boolean)
    fun onSeek(seekPosition: Int, previousPosition: Int, immediately: Boolean, thumbModel: SeekThumbnail?) {}
    fun dismissSideFiller()
    fun onTopInsetChanged(marginTop: Int)
}
