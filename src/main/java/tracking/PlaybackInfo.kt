package tracking

/** The item a session plays and how far it got. */
data class PlaybackInfo(var videoId: String? = null, var position: Long = 0, var duration: Long = 0)
