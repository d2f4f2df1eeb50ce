/*
 * Defines what a small player control reads: a playing flag, plus a nested progress with position,
 * duration and a live flag.
 */
package playerstate

/** What a player's small controls read: whether it plays, and where it is. */
interface PlayingState {
    fun isPlaying(): Boolean

    interface Progress {
        fun isLive(): Boolean
        fun duration(): Long
        fun position(): Long
    }
}
