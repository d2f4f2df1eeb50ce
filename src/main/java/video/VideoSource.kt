/*
 * Declares what a page's video source supplies to the player. A Factory gives the host, an extras
 * Bundle and the queue for a tag, and a Logger receives one message per preload.
 */
package video

import android.os.Bundle
import playback.PlayerHost
import queue.PlayQueue

/** Where a page's videos come from, for the player. */
interface VideoSource {
    /** Makes the queue a page plays, for its host and tag, with the extras it plays them with. */
    interface Factory {
        val tag: Any?
        fun host(): PlayerHost?
        fun config(): Bundle
        fun queue(): PlayQueue
    }

    /** Hears what a preload did. */
    fun interface Logger {
        fun log(message: String)
    }
}
