package service

import analytics.EventLogger
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode

/** Tracks what the user does with the playing player. */
object PlaybackService {
    fun trackClose() = EventLogger.log("player_close")

    fun trackUiMode(mode: MainPlayerUiMode) = EventLogger.log("player_ui_mode", "mode" to mode.name)
}
