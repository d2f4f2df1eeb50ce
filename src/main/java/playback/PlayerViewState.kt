/*
 * Wraps fixed playing and progress values as the PlayingState interfaces, so the controls read
 * snapshots that never change after construction.
 */
package playback

import playerstate.PlayingState

/** What the player's controls show: whether it plays, and where it is. */
class PlayerViewState(private val playing: Boolean) : PlayingState {
    override fun isPlaying(): Boolean = playing

    /** A position and a length in milliseconds; a live video has no end. */
    class Progress(private val position: Long, private val duration: Long, private val live: Boolean) : PlayingState.Progress {
        override fun position(): Long = position
        override fun duration(): Long = duration
        override fun isLive(): Boolean = live
    }
}
