/*
 * Holds a mutable copy of the items and a current index. select and next move the index only
 * within range, and append inserts items without moving the index.
 */
package queue

/** The items a player plays in order, and the index of the one it plays now. */
open class PlayQueue(items: List<PlayQueueItem>, private var index: Int = 0) {
    /**
     * This is a copy, so appends never change the caller's list.
     */
    private val items = items.toMutableList()

    fun items(): List<PlayQueueItem> = items

    fun isEmpty(): Boolean = items.isEmpty()

    fun getIndex(): Int = index

    fun getCount(): Int = items.size

    /**
     * getOrNull gives null for an empty queue or an out-of-range starting index instead of
     * throwing.
     */
    fun currentItem(): PlayQueueItem? = items.getOrNull(index)

    fun getCurrentItem(): PlayQueueItem? = currentItem()

    /** How many of the items the queue does not show. */
    open fun getHiddenCount(): Int = 0

    fun select(position: Int) {
        if (position in items.indices) index = position
    }

    /** Moves to the next item; false at the last one. */
    fun next(): Boolean = (index + 1 < items.size).also { if (it) index++ }

    /** Adds [added] at the end, or right after the current item when [playNext]; returns where they start. */
    fun append(added: List<PlayQueueItem>, playNext: Boolean): Int {
        // Example: with 5 items at index 2 and playNext set, the items go in at 3. Without
        // playNext, or on an empty queue, they go in at the end.
        val at = if (playNext && items.isNotEmpty()) index + 1 else items.size
        items.addAll(at, added)
        return at
    }
}
