/*
 * Reads the order from preferences on every call, splitting on commas and trimming each entry;
 * when the setting is absent, DEFAULT applies. For example, " like, share" yields like and share.
 */
package ordering

import prefs.Prefs
import services.AppServices

/** The order of the player action row's buttons: the "player_actions_order" setting, comma separated. */
class ItemOrderProvider {
    fun items(): List<String> =
        Prefs.get(AppServices.app!!).getString("player_actions_order", null)?.split(',')?.map { it.trim() }
            ?: DEFAULT

    companion object {
        val DEFAULT = listOf("live_chat", "like", "dislike", "comment", "popup", "bg", "share", "add_to", "music_mode")
    }
}
