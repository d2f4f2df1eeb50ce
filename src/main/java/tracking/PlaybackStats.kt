package tracking

/** How many items a session started and played to their end. */
data class PlaybackStats(var started: Int = 0, var completed: Int = 0)
