/*
 * Ties one VOPlayer engine to a PlaybackStore, the director's tracker and a PlaybackCoordinator.
 * play sets or extends the queue and calls load, which starts the current item and then either
 * resumes it or only publishes its state. resume starts a main-looper tick every 500 ms that
 * reports progress and detects the end of the item. Positions are saved to PlayerManager's cache
 * on pause, next and release, so a later resume can continue from there. Call release when done;
 * it stops the tick and clears the store's state and type.
 */
package playback

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import engine.PlayerEngine
import events.PlaybackSignal
import events.QueueOpened
import com.ixvonex.plus.vooapp.player.VOPlayer
import player.PlaybackCoordinator
import player.PlayerManager
import playinfo.InfoEvent
import queue.PlayQueue
import tracking.PlaybackTracker

/**
 * Drives one engine over a queue: loads the current item, plays and pauses it, reports progress while it
 * plays, and at each item's end moves on to the next one or reports completion.
 */
class PlayerController(
    private val director: PlayerDirector,
    private val store: PlaybackStore,
    private val coordinator: PlaybackCoordinator,
    id: Int
) {
    private val engine = PlayerEngine(VOPlayer(id))
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = Runnable { tick() }
    private var tracker: PlaybackTracker? = null

    val player: VOPlayer get() = engine.player

    fun engine(): PlayerEngine = engine

    fun controls(): PlayerEngine = engine

    /** Plays [queue] as the extras of PlayerManager.createBundle say: type, append, select, play when ready, resume. */
    fun play(queue: PlayQueue, tracker: PlaybackTracker?, extras: Bundle) {
        this.tracker = tracker
        val current = player.queue
        // Items are appended only when a queue already exists; otherwise the new queue becomes the
        // player's.
        if (current != null && (extras.getBoolean("append_mode") || extras.getBoolean("add_to_queue"))) {
            val at = current.append(queue.items(), extras.getBoolean("play_next"))
            engine.dispatch { it.onQueueChanged(current) }
            // When select_on_append is false the method returns here. The appended items wait, and
            // the current item keeps playing with its type and state unchanged.
            if (!extras.getBoolean("select_on_append", true)) return
            current.select(at)
        } else {
            player.queue = queue
        }
        // player_type must be a DetailType ordinal from 0 to 4. The default, 0, is VIDEO and 2 is
        // POPUP.
        val type = DetailType.values()[extras.getInt("player_type", 0)]
        player.type = type
        store.type.value = type
        store.emit(QueueOpened(player.queue!!))
        load(extras.getBoolean("play_when_ready", true), extras.getBoolean("resume_playback"))
    }

    private fun load(playWhenReady: Boolean, resume: Boolean) {
        val item = player.queue?.currentItem() ?: return
        engine.dispatch { it.onLoading() }
        // With resume_playback, the start position comes from the cache entry for the item's id;
        // otherwise it is 0.
        player.load(item, if (resume) PlayerManager.getCache().position(item.getId()) else 0)
        (tracker ?: director.tracking()).onStart(item, director.scene)
        store.emit(InfoEvent(item))
        engine.dispatch { it.onPrepared() }
        // resume publishes the state and starts the tick; without play_when_ready, only the state
        // is published.
        if (playWhenReady) resume() else publish()
    }

    fun resume() {
        if (!player.isPrepared()) return
        // An ended item starts over from 0 instead of staying at its end.
        if (player.isEnded()) player.seekTo(0)
        player.play()
        engine.dispatch { it.onStart() }
        store.signal(PlaybackSignal.PLAYING)
        publish()
        tick()
    }

    fun pause() {
        if (!player.isPlaying) return
        player.pause()
        savePosition()
        engine.dispatch { it.onPause() }
        store.signal(PlaybackSignal.PAUSED)
        publish()
    }

    /** Plays the next item of the queue; false at the last one. */
    fun next(): Boolean {
        val queue = player.queue ?: return false
        savePosition()
        if (!queue.next()) return false
        engine.dispatch { it.onNext() }
        load(true, false)
        return true
    }

    fun seekTo(position: Long) {
        player.seekTo(position)
        engine.dispatch { it.onSeek() }
    }

    fun release() {
        // The tick is removed first so that none fires against the released player.
        handler.removeCallbacks(ticker)
        savePosition()
        player.release()
        engine.dispatch { it.onStop() }
        store.state.value = null
        store.type.value = null
    }

    private fun savePosition() {
        player.item?.let { PlayerManager.getCache().save(it.getId(), player.position()) }
    }

    private fun publish() {
        store.state.value = player.item?.let { PlaybackState(it, player.isPlaying) }
    }

    private fun tick() {
        // Clearing any pending tick first keeps a single loop, because resume calls tick directly
        // while another tick may already be posted.
        handler.removeCallbacks(ticker)
        if (!player.isPlaying) return
        val position = player.position()
        (tracker ?: director.tracking()).onProgress(position, player.duration)
        // The current position is also passed as the buffered position.
        engine.dispatch { it.onProgressChanged(position, position, player.duration) }
        if (!player.isEnded()) {
            handler.postDelayed(ticker, TICK_MS)
            return
        }
        player.item?.let { (tracker ?: director.tracking()).onComplete(it) }
        // When the coordinator takes the ended item, completion is not reported here.
        if (coordinator.onItemEnded()) return
        player.pause()
        engine.dispatch { it.onComplete() }
        store.signal(PlaybackSignal.COMPLETED)
        publish()
    }

    companion object {
        const val TICK_MS = 500L
    }
}
