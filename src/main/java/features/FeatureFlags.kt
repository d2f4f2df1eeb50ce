/*
 * Each call reads the preference afresh, so a changed value applies on the next read.
 */
package features

import prefs.Prefs
import services.AppServices

/** Switches of the detail page's buttons, read from the app's preferences. */
object FeatureFlags {
    /**
     * AppServices.app must be set before any flag is read.
     */
    private fun flag(key: String, default: Boolean) = Prefs.get(AppServices.app!!).getBoolean(key, default)

    /** The newer icon-only layout of the player action row; off unless set. */
    fun isPlayerIconsUiEnabled() = flag("player_icons_ui", false)

    fun isReportEnabled() = flag("player_action_report", true)

    fun isBlockEnabled() = flag("player_action_block", true)
}
