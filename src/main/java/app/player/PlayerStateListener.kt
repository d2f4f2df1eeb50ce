/*
 * Player event callbacks on top of PlaybackNotifier.Listener. They cover attachment and
 * visibility, progress and buffering, queue loading and changes, playback modes such as repeat,
 * lock and fullscreen, and error reports. Every method has an empty body.
 */
package app.player

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode
import playback.PlaybackNotifier
import playercontrol.PlaybackHost
import playerstate.PlaybackTime
import playerstate.PlayerError
import queue.PlayQueue
import videolist.VideoEntry
import videolist.VideoPage

/** Player callbacks with no-op defaults, so implementers override only what they need. */
interface PlayerStateListener : PlaybackNotifier.Listener {

    fun onAttached() {}
    fun onVisible() {}
    fun onMessage(message: String?) {}
    fun onProgress(current: Long, buffered: Long, duration: Long) {}
    fun onFullscreenEntered() {}
    fun onFullscreenVisibility(visible: Boolean) {}
    fun onLoaded() {}
    fun onBuffering() {}
    fun onControllerReady(controller: PlaybackHost) {}
    fun onQuit() {}
    fun onTrackChanged() {}
    fun onQueueUpdated(queue: PlayQueue) {}
    /**
     * The initial entry and the recommendations may both be null, so implementers must handle each
     * being missing.
     */
    fun onQueueLoaded(
        queue: PlayQueue,
        initial: VideoEntry?,
        recommendations: VideoPage<IBusinessVideoDetail>?
    ) {}
    fun onQueueChanged() {}

    fun onChannelChanged() {}
    fun onReferChanged(refer: String) {}

    fun onRepeatChanged(enabled: Boolean) {}
    fun onCompleted() {}
    fun onQualityToggled(enabled: Boolean) {}
    fun onLockStateChanged(locked: Boolean) {}
    fun onGestureChanged() {}
    fun onVideoGone() {}
    fun onYield() {}
    /**
     * The isToast flag is passed through with the error as given.
     */
    fun onErrorReported(error: PlayerError, isToast: Boolean) {}
    fun onAfterFocus() {}
    /**
     * The progress argument may be null, while the time and length values are plain Ints.
     */
    fun onTimeUpdated(
        time: Int, length: Int, isNotify: Boolean, progress: PlaybackTime?
    ) {}

    fun onUiModeChanged(newMode: MainPlayerUiMode) {}
}
