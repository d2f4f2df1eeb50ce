package playlist

import queue.PlayQueue
import queue.PlayQueueItem

/** The videos of a playlist ("playlistInfo") or a mix ("mixInfo"), played in order. */
class PlaylistQueue(
    items: List<PlayQueueItem>, index: Int, val title: String, val channelName: String,
    val contentType: String = "playlistInfo"
) : PlayQueue(items, index)
