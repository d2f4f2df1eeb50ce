package timer

/** How the sleep timer stops playback. */
enum class TimerMode { Off, TimeInMinute, StopAfterVideo, Custom }
