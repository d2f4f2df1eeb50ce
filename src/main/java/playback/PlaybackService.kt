/*
 * A single object over PlayerManager for the player's options. Queue and position are read live on
 * each call, events go out on one shared flow, and two fields hold the sleep timers.
 */
package playback

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import player.PlayerManager
import queue.PlayQueueItem

/**
 * The running playback as the player's options see it: its queue and position, its events, and the sleep timer
 * set ([currentEvent]) and waiting to be confirmed ([event]).
 */
object PlaybackService {
    var event: timer.PlaybackEvent? = null
    var currentEvent: timer.PlaybackEvent? = null
    /**
     * With no collector, an emitted value is dropped. Once collectors fall 16 values behind,
     * tryEmit fails and the value is lost.
     */
    private val events = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    fun get() = this

    fun instance() = this

    fun clear() {
        currentEvent = null
    }

    fun events(): Flow<Any> = events

    fun queue(): List<PlayQueueItem>? = PlayerManager.getQueue()?.items()

    fun position(): Long = PlayerManager.currentPlayer()?.mediaPlayer()?.position() ?: 0

    /** A sleep timer posted here becomes the current one. */
    fun post(event: Any) {
        // A timer whose mode is Off clears the current timer instead of becoming it.
        if (event is timer.PlaybackEvent) currentEvent = event.takeIf { it.mode() != timer.TimerMode.Off }
        events.tryEmit(event)
    }

    fun stop() {
        PlayerManager.getController()?.pause()
        currentEvent = null
    }
}
