/*
 * Declares every callback a player engine can raise: lifecycle steps from start to close,
 * progress, errors, queue and detail loads, and screen and UI-mode changes. Every method has an
 * empty body or answers false. An implementer therefore overrides only the events it needs, and
 * every other event is dropped without effect.
 */
package playback

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode
import detail.DetailRequest
import detail.DetailResult
import dialog.ChoiceDialog
import media.PlaybackError
import media.ScreenInfo
import queue.PlayQueue

/** The player engine's events; every one has an empty default. */
interface PlayerEventListener {
    fun onClose() {}
    fun onStart() {}
    fun onPause() {}
    fun onRetry() {}
    fun onResume() {}
    /**
     * The default answers false for every press, whether it came from the user or not.
     */
    fun onBackPressed(fromUser: Boolean): Boolean = false
    fun onPrepared() {}
    fun onBuffering() {}
    fun onPanelToggled(open: Boolean) {}
    fun onIdle() {}
    fun onStop() {}
    fun onProgressChanged(position: Long, bufferedPosition: Long, duration: Long) {}
    fun onPrevious() {}
    fun onPlayWhenReadyChanged(playWhenReady: Boolean) {}
    fun onSkip(next: Boolean) {}
    fun onQueueChanged(queue: PlayQueue) {}
    fun onLoading() {}
    fun onError(error: PlaybackError, isRetry: Boolean) {}
    fun onErrorCode(errorCode: Int) {}
    fun onStateInfo(stateInfo: String?) {}
    fun onComplete() {}
    fun onRefer(refer: String) {}
    fun onNext() {}
    fun onReplay() {}
    fun onSeek() {}
    fun onMuteChanged(muted: Boolean) {}
    fun onFirstFrame(firstPlay: Boolean) {}
    fun onRestart() {}
    /**
     * [selected] is an index into [choices]. The default shows nothing, so no pick ever reaches
     * [selectListener].
     */
    fun showQualityChoices(choices: List<CharSequence>, selected: Int, selectListener: ChoiceDialog.SelectListener) {}
    fun showSpeedChoices(choices: List<CharSequence>, selected: Int, selectListener: ChoiceDialog.SelectListener) {}
    fun onDetailLoaded(queue: PlayQueue, request: DetailRequest?, result: DetailResult<out IBusinessVideoDetail>?) {}
    fun onScreenChanged(width: Int, height: Int, rotated: Boolean, screen: ScreenInfo?) {}
    fun onUiModeChanged(newMode: MainPlayerUiMode) {}
}
