package media

/** A playback failure, with the engine's error code. */
class PlaybackError(val code: Int, message: String?) : Exception(message)
