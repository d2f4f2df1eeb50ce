/*
 * Wraps one VOPlayer with its event listeners and the last applied restriction. Each listener is
 * added at most once, and dispatch calls them in order.
 */
package engine

import com.ixvonex.plus.vooapp.player.VOPlayer
import playback.PlayerEventListener

/** The app's side of the engine: the player it drives and the listeners of its events. */
class PlayerEngine(val player: VOPlayer) {
    private val listeners = mutableListOf<PlayerEventListener>()

    /** Whether restricted mode was on when the settings were last applied. */
    var restricted = false
        private set

    fun addListener(listener: PlayerEventListener) {
        if (listener !in listeners) listeners += listener
    }

    fun removeListener(listener: PlayerEventListener) {
        listeners -= listener
    }

    /**
     * Iterates a copy, so a listener may add or remove listeners while it is being notified.
     */
    fun dispatch(event: (PlayerEventListener) -> Unit) = listeners.toList().forEach(event)

    /** The louder of the two channel volumes becomes the player's volume. */
    fun applySettings(restrict: Boolean, left: Float, right: Float) {
        restricted = restrict
        // e.g. left 0.3 and right 0.7 set the volume to 0.7.
        player.volume = maxOf(left, right)
    }

    fun isReady(): Boolean = player.isPrepared()
}
