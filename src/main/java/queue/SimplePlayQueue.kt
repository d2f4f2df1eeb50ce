package queue

/** A queue the user put together from single videos. */
class SimplePlayQueue(items: List<PlayQueueItem>, index: Int = 0) : PlayQueue(items, index)
