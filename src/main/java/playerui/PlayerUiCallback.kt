/*
 * Gathers every control click and playback event that the full player raises, for the one page
 * that shows it. No method has a default, so each implementer must handle them all, including
 * progress, buffering, errors, picture-in-picture, video size, mute, UI-mode and playing changes.
 */
package playerui

import com.ixvonex.player.watch.ui.main.MainPlayerUiMode
import engine.PlayerError
import engine.VideoScaleCallback

/** The full player's control clicks and playback events, for the page that shows it. */
interface PlayerUiCallback {
    fun onNextClick()
    fun onLockClick()
    fun onSelected(i: Int)
    fun onBackClick()
    fun onPreviousClick()
    fun onOpenChannel(refer: String)
    fun onSettingsClick()
    fun onPlayPauseClick()
    fun onShareClick()
    fun onReplayClick()
    fun onMoreClick()
    fun onMinimizeClick()
    fun onFullscreenClick()
    fun onPlaybackEnded()
    fun onFirstFrame()
    fun onReleased()
    fun onProgressChanged(value: Long, total: Long, seekProgress: Long)
    fun onBufferingChanged(b: Boolean)
    fun onError(error: PlayerError, isFatal: Boolean)
    fun onPictureInPictureChanged(enter: Boolean)
    fun onVideoSizeChanged(width: Int, height: Int, isVertical: Boolean, function: VideoScaleCallback?)
    fun onControlsHidden()
    fun onMuteChanged(m: Boolean)
    fun onUiModeChanged(newMode: MainPlayerUiMode)
    fun onPlayingChanged(isPlay: Boolean)
}
