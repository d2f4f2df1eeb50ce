/*
 * Reads the player_top_offset preference again on each call to current; this needs the application
 * to be set.
 */
package config

import prefs.Prefs
import services.AppServices

/** How the player page lays out: whether its top bars sit below a status-bar offset ("player_top_offset"). */
class PlayerLayoutConfig private constructor(private val topOffset: Boolean) {
    fun needsTopOffset() = topOffset

    companion object {
        fun current() = PlayerLayoutConfig(Prefs.get(AppServices.app!!).getBoolean("player_top_offset", false))
    }
}
