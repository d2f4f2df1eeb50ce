/*
 * Passes a screen mode straight to PlayerSession through one shared instance and keeps no copy of
 * it; null clears the session's mode.
 */
package gf0

import i90.PlayerSession

/** Hands the app's screen mode to the player session when the player leaves the page. */
class ScreenStateStore private constructor() {
    fun update(mode: FeatureToggles.Feature?) = PlayerSession.setScreenMode(mode)

    companion object {
        private val instance = ScreenStateStore()

        fun instance() = instance
    }
}
