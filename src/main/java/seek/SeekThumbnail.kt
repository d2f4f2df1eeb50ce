package seek

/** The preview frame shown while seeking. */
class SeekThumbnail(val url: String?, val positionMs: Long)
