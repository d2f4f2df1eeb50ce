/*
 * Forwards a session's controller attach and detach, and its scene changes, to a Callback, and
 * decides what happens at an item's end. bind must come before onItemEnded can advance anything.
 * Until a director is set, the call chain yields null and the answer is false. detach also logs
 * the host name and the callback's stats.
 */
package player

import logging.DebugLog
import playback.PlayerController
import playback.PlayerDirector
import playback.PlayerHost
import settings.PlayerSettings
import tracking.PlaybackStats

/** Tells the manager about a session's controllers and scenes, and decides what follows an item's end. */
class PlaybackCoordinator(
    private val host: PlayerHost?,
    private val settings: PlayerSettings,
    private val callback: Callback
) {
    /**
     * Null until bind is called; only onItemEnded reads it.
     */
    private var director: PlayerDirector? = null

    interface Callback {
        fun onControllerAttached(playerController: PlayerController)
        fun onPlayerDetach(playerController: PlayerController)
        fun getStats(): PlaybackStats
        fun onSceneChange(scene: String)
    }

    fun bind(director: PlayerDirector) {
        this.director = director
    }

    fun attach(controller: PlayerController) = callback.onControllerAttached(controller)

    fun detach(controller: PlayerController) {
        callback.onPlayerDetach(controller)
        DebugLog.log("Player for ${host?.name} released: ${callback.getStats()}")
    }

    /** Another scene takes the player: [scene] is left. */
    fun sceneChanged(scene: String) = callback.onSceneChange(scene)

    /** At an item's end the next one plays when the setting allows and there is one. */
    fun onItemEnded(): Boolean = settings.autoPlayNext.value && director?.controller()?.next() == true
}
