/*
 * Asks PlayerManager for the queue on every call instead of holding it, so each answer reflects
 * the current queue. With no queue it reports not playable, no subtitle and an empty list.
 */
package videoinfo

import player.PlayerManager
import queue.PlayQueueItem

/** What the options page shows of the playing queue. */
class PlayerInfo(private val player: nx0.Player) {
    fun isPlayable() = PlayerManager.getQueue()?.isEmpty() == false

    fun subtitle(): String? = PlayerManager.getQueue()?.currentItem()?.author

    fun queue(): List<PlayQueueItem> = PlayerManager.getQueue()?.items().orEmpty()

    /** Plays the queue's item [item]. */
    fun selectPlaylist(item: Any) {
        val queue = PlayerManager.getQueue() ?: return
        // indexOf compares with equals. An item that is not in the queue gives -1, and the call
        // then returns without selecting anything.
        val at = queue.items().indexOf(item).takeIf { it >= 0 } ?: return
        queue.select(at)
        PlayerManager.replaceQueue(queue)
    }
}
