/*
 * Adapts PlayerFacade.Listener to PlayerStateListener by forwarding each callback one to one and
 * renaming where the two interfaces differ. For example, onPrepared becomes onLoaded, onNext
 * becomes onTrackChanged and onClose becomes onQuit. It keeps no state and filters nothing, so
 * every facade event reaches the page's listener.
 */
package playback

import app.player.PlayerStateListener
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode
import facade.PlayerFacade
import queue.PlayQueue

/** Hands the player's events to a page's [PlayerStateListener], under that listener's names. */
class PlaybackNotifier(private val listener: PlayerStateListener) : PlayerFacade.Listener {
    /** A page that hears the player through a notifier. */
    interface Listener

    override fun onControllerReady(controller: PlayerController) = listener.onControllerReady(controller)
    /**
     * The argument order is kept: position, buffered position, duration.
     */
    override fun onProgressChanged(position: Long, bufferedPosition: Long, duration: Long) =
        listener.onProgress(position, bufferedPosition, duration)
    override fun onBuffering() = listener.onBuffering()
    override fun onPrepared() = listener.onLoaded()
    override fun onComplete() = listener.onCompleted()
    override fun onQueueChanged(queue: PlayQueue) = listener.onQueueUpdated(queue)
    override fun onNext() = listener.onTrackChanged()
    override fun onClose() = listener.onQuit()
    override fun onRefer(refer: String) = listener.onReferChanged(refer)
    override fun onUiModeChanged(newMode: MainPlayerUiMode) = listener.onUiModeChanged(newMode)
}
