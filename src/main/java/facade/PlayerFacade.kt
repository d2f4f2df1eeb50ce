/*
 * Pages drive and observe the one shared player through this interface: what plays, its queue,
 * type, state and controller, and the starting, replacing and preparing of playback per scene.
 * Type, state and queue changes come as StateFlows, so a collector sees the current value at once
 * and then each change.
 */
package facade

import android.os.Bundle
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import playback.DetailType
import playback.PlaybackState
import playback.PlayerController
import playback.PlayerEventListener
import playback.PlayerHost
import playinfo.InfoState
import queue.PlayQueue
import queue.PlayQueueItem
import video.VideoSource

/** What pages ask of the app's one player. */
interface PlayerFacade {
    fun getVideoDetail(): IBusinessVideoDetail?
    fun getQueue(): PlayQueue?
    fun setListener(listener: Listener)
    fun hasListener(): Boolean
    fun removeListener(listener: Listener)
    /**
     * With only the type given, append is false, playWhenReady is true and resume is false.
     */
    fun createBundle(playerType: DetailType, append: Boolean = false, playWhenReady: Boolean = true, resume: Boolean = false): Bundle
    fun getType(): DetailType?
    fun getTypeFlow(): StateFlow<DetailType?>
    fun getStateFlow(): StateFlow<PlaybackState?>
    fun isPlaying(): Boolean
    fun hasActivePlayer(): Boolean
    fun playQueue(playQueue: PlayQueue, extras: Bundle, transmit: ILanvoTixTransmit? = null)
    fun replaceQueue(queue: PlayQueue)
    fun getController(): PlayerController?
    fun getInfoState(): MutableStateFlow<InfoState?>
    fun getQueueState(): StateFlow<PlayerHost>
    fun refreshPlayer()
    fun prepareVideo(videoFactory: VideoSource.Factory, scene: String, item: PlayQueueItem?)
    fun loadVideo(videoFactory: VideoSource.Factory, scene: String, index: Int?, path: String?)
    fun clearScene(scene: String)
    fun stopScene(scene: String, host: PlayerHost?, tag: Any?)

    /** The page that shows the player: the engine's events, and its controller coming and going. */
    interface Listener : PlayerEventListener {
        // Both have empty bodies by default, so a page overrides only the ones it needs.
        fun onControllerReady(controller: PlayerController) {}
        fun onControllerReleased() {}
    }
}
