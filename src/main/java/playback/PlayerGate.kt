/*
 * Answers whether the player is showing by reading the current value of PlayerState's shared flow.
 */
package playback

import playerstate.PlayerState

object PlayerGate {
    /** The player is busy while it shows over the page. */
    fun isBusy(): Boolean = PlayerState.stateFlow().value
}
