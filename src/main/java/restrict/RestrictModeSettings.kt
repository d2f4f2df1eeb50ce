/*
 * Exposes the single restrict_mode flag in the "settings" store; it is off by default.
 */
package restrict

import settings.PrefFlag

/** The restricted-mode switch of the app's settings. */
object RestrictModeSettings {
    private val mode = PrefFlag("settings", "restrict_mode", false)

    fun restrictMode(): PrefFlag = mode
}
