package events

import playback.PlaybackEvent
import queue.PlayQueue

/** A queue was opened in the player. */
class QueueOpened(val queue: PlayQueue) : PlaybackEvent
