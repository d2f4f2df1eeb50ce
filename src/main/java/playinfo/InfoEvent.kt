package playinfo

import playback.PlaybackEvent
import queue.PlayQueueItem

/** The player started [item]. */
class InfoEvent(val item: PlayQueueItem) : PlaybackEvent
