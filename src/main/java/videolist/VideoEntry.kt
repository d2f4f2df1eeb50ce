package videolist

import queue.PlayQueueItem

/** The queue item a list of videos starts from. */
class VideoEntry(val item: PlayQueueItem)
