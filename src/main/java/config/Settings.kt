/*
 * Reads display switches from the app preferences on every access, so changes show without a
 * restart; when there is no application, each switch returns its default.
 */
package config

import prefs.Prefs
import services.AppServices

/** The user's list display settings, read from the app preferences each time; unset ones take the defaults below. */
object Settings {
    /**
     * The shared helper for every flag below; nothing is cached.
     */
    private fun bool(key: String, default: Boolean) =
        AppServices.app?.let { Prefs.get(it).getBoolean(key, default) } ?: default

    /** Whether rows show the video's duration. */
    fun getShowDuration(): Boolean = bool("show_duration", true)

    /** Whether thumbnails leave room for the watch-progress bar. */
    val isProgressEnabled: Boolean get() = bool("show_progress", false)

    /** Whether rows use the compact layout. */
    fun isCompactMode(): Boolean = bool("compact_mode", false)

    /** The duration text size (sp) in compact rows. */
    fun compactDurationSize(): Float = 10f

    /** Whether mix cards show their title. */
    fun isTitleShown(): Boolean = bool("show_mix_title", true)

    /** Whether mix rows are drawn as cards. */
    fun isCardStyle(): Boolean = bool("card_style", false)
}
