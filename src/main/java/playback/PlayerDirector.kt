/*
 * Owns at most one PlayerController at a time for its host and tag. prepare and load both go
 * through start, which tells the coordinator when the scene changes, builds the queue from a
 * VideoSource factory and plays it on the existing controller or a new one. leaveScene and
 * clearScene release the controller only for the scene that is currently playing.
 */
package playback

import android.os.Bundle
import cache.VideoCache
import core.Player
import logging.DebugLog
import player.BackgroundPlayController
import player.PlaybackCoordinator
import queue.PlayQueue
import queue.PlayQueueItem
import report.ReportScene
import tracking.PlaybackTracker
import video.VideoSource

/**
 * One player session for one host and tag: it opens the player controller when something plays, tracks the
 * scene that plays, and releases the controller when that scene is left or cleared.
 */
class PlayerDirector(
    private val store: PlaybackStore,
    val scene: ReportScene,
    private var tracker: PlaybackTracker,
    background: BackgroundPlayController,
    private val host: PlayerHost?,
    private val tag: Any?,
    private val coordinator: PlaybackCoordinator
) {
    private var controller: PlayerController? = null
    private var currentScene: String? = null
    private val config = Config()

    /** Extras that each video source adds to what the director plays. */
    class Config {
        val extras = Bundle()

        // putAll overwrites keys already present, so a later source's value wins.
        fun update(extras: Bundle) = this.extras.putAll(extras)
    }

    fun tracking(): PlaybackTracker = tracker

    fun host(): PlayerHost? = host

    fun tag(): Any? = tag

    fun config(): Config = config

    fun controller(): PlayerController? = controller

    fun getPlayer(): Player? = controller?.player

    /** The controller that plays for [host], made and attached on first use; a given tracker becomes the session's. */
    fun openSession(tracker: PlaybackTracker?, host: PlayerHost): PlayerController {
        tracker?.let { this.tracker = it }
        // An existing controller is returned as it is, so host then serves only for the log line.
        controller?.let { return it }
        DebugLog.log("Player session opened for ${host.name}")
        // playerIds is shared by all directors, so ids run 1, 2, 3 across the process.
        return PlayerController(this, store, coordinator, ++playerIds).also {
            controller = it
            coordinator.attach(it)
        }
    }

    /** Loads the source's queue at [item] for [scene] without playing it. */
    fun prepare(factory: VideoSource.Factory, scene: String, item: PlayQueueItem?) =
        start(factory, scene, false) { queue -> item?.let { queue.select(queue.items().indexOf(it)) } }

    /** Plays the source's queue from [index] for [scene]. */
    fun load(factory: VideoSource.Factory, scene: String, index: Int?, path: String?) =
        start(factory, scene, true) { queue -> index?.let { queue.select(it) } }

    private fun start(factory: VideoSource.Factory, scene: String, play: Boolean, select: (PlayQueue) -> Unit) {
        // Only a real change of scene is reported, and only when a scene was playing before.
        currentScene?.takeIf { it != scene }?.let { coordinator.sceneChanged(it) }
        currentScene = scene
        // The selector runs on the fresh queue before play. For prepare, an item that is not in
        // the queue gives index -1.
        val queue = factory.queue().also(select)
        // This is a copy, so play_when_ready never lands in the shared config extras.
        val extras = Bundle(config.extras).apply { putBoolean("play_when_ready", play) }
        openSession(null, host ?: store.hostFlow().value).play(queue, null, extras)
    }

    /** The player of [scene] stops when it leaves that scene. */
    fun leaveScene(scene: String) {
        if (scene == currentScene) release()
    }

    /** Releases the player of [scene] and forgets the sources' extras. */
    fun clearScene(scene: String) {
        if (scene != currentScene) return
        release()
        config.extras.clear()
    }

    private fun release() {
        val released = controller ?: return
        // The fields are cleared before release runs, so a second call finds no controller and
        // returns.
        controller = null
        currentScene = null
        released.release()
        coordinator.detach(released)
    }

    companion object {
        private var playerIds = 0

        fun releaseCaches() = VideoCache.clear()
    }
}
