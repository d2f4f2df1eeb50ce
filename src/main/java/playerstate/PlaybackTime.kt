package playerstate

/** A position in the playing item and the item's length, in milliseconds. */
class PlaybackTime(val position: Long, val duration: Long)
