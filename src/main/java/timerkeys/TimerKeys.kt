/*
 * Holds the intent extra key for the timer notice's text.
 */
package timerkeys

object TimerKeys {
    /** The text the timer's notice shows when the player is reopened from it. */
    const val EXTRA_MESSAGE = "timer_message"
}
