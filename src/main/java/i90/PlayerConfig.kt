package i90

import prefs.Prefs
import services.AppServices

/** The player's switches. */
object PlayerConfig {
    /** The Intent action that reopens the player, e.g. from the sleep timer's notice. */
    const val ACTION_PLAYER_OPEN = "com.ixvonex.plus.action.PLAYER_OPEN"

    /** Whether the player keeps playing in the background ("background_play", off by default). */
    val backgroundEnabled: Boolean get() = Prefs.get(AppServices.app!!).getBoolean("background_play", false)
}
