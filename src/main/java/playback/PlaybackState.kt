/*
 * An immutable snapshot that pairs a queue item with its playing flag; each getter reads straight
 * through to the item.
 */
package playback

import queue.PlayQueueItem

/** The item the player holds and whether it is playing. */
data class PlaybackState(private val item: PlayQueueItem, private val active: Boolean) {
    fun isActive(): Boolean = active
    fun videoId(): String = item.getId()
    fun title(): String = item.title
    fun author(): String = item.author
    fun thumbnail(): String = item.thumbnail
}
