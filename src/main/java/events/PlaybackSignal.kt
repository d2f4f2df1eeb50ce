package events

/** The player's play, pause and end signals. */
enum class PlaybackSignal { PLAYING, PAUSED, COMPLETED }
