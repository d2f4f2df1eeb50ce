/*
 * Holds the running player's service until reset clears it, and logs player close and UI-mode
 * events; the mode is logged under its enum name.
 */
package service

import analytics.EventLogger
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode

/** Tracks what the user does with the playing player. */
object PlaybackService {
    /** The service the playing player runs in, while one runs. */
    var current: Any? = null

    fun current() = current

    fun reset() {
        current = null
    }

    fun trackClose() = EventLogger.log("player_close")

    fun trackUiMode(mode: MainPlayerUiMode) = EventLogger.log("player_ui_mode", "mode" to mode.name)
}
