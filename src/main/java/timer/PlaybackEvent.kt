/*
 * Carries the chosen sleep-timer mode as a player event; minutes defaults to 0.
 */
package timer

/** A sleep timer that was set: its mode and, for timed modes, its minutes. */
class PlaybackEvent(private val mode: TimerMode, private val minutes: Int = 0) : playback.PlaybackEvent {
    fun mode() = mode

    fun minutes() = minutes
}
