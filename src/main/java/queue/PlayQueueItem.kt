/*
 * Describes one queue entry; its id is reachable only through getId(), and live defaults to false.
 */
package queue

/** One video of a play queue. */
open class PlayQueueItem(
    private val id: String,
    val title: String,
    val author: String,
    val durationMs: Long,
    val thumbnail: String,
    val live: Boolean = false
) {
    fun getId(): String = id
}
