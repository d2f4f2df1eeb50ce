/*
 * One shared instance that reads dark mode again on every access.
 */
package settings

import services.AppServices
import themes.ThemeHelper

/** The app's current theme setting. */
class ThemeSettings private constructor() {
    /**
     * Fails if read before any main-screen hook has stored AppServices.app.
     */
    val isDarkMode: Boolean get() = ThemeHelper.isDarkMode(AppServices.app!!)

    companion object {
        private val instance = ThemeSettings()

        fun get() = instance
    }
}
