/*
 * Logs the small player's sound toggle, sending the on state as "true" or "false".
 */
package uianalytics

import analytics.EventLogger

/** The events of the small player's controls. */
class UiAnalytics {
    val soundEvents = SoundEvents()

    class SoundEvents {
        fun trackSound(soundOn: Boolean) = EventLogger.log("player_sound", "on" to soundOn.toString())
    }
}
