package media

/** The screen the player draws on. */
class ScreenInfo(val width: Int, val height: Int)
