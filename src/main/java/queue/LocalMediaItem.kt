package queue

/** A video file on the device, played from [path]. */
class LocalMediaItem(id: String, title: String, durationMs: Long, val path: String) :
    PlayQueueItem(id, title, "", durationMs, path)
