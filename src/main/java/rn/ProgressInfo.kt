package rn

/** Where the playing item is, and how long it is (ms). */
data class ProgressInfo(val position: Long, val duration: Long)
