package bx0

/** An event of the player overlay that the detail page hears of. */
class PlaybackHost(val name: String)
