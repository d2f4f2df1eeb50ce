/*
 * Parses ad positions from the remote config and builds the home feed ad settings. The interval
 * and positions are fixed at construction, while the style getters read the config again on each
 * call.
 */
package adconfig

import config.RemoteConfig

/** Reads "<key>_positions" (comma-separated card indexes) from the remote config; none when unset. */
internal fun remotePositions(key: String): Array<Int> =
    RemoteConfig.string("${key}_positions")?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.toTypedArray() ?: arrayOf()

/** The home feed's ad slots and card look, from the remote config ("home_feed_ad_…"). */
class FeedAdSlotConfig : AdSlotConfig(KEY, RemoteConfig.int("${KEY}_interval", 6), remotePositions(KEY)) {
    fun isSearchStyle(): Boolean = RemoteConfig.int("${KEY}_search_style", 0) == 1
    fun isCompact(): Boolean = RemoteConfig.int("${KEY}_compact", 0) == 1
    /** Ms between binding a card and showing it. */
    fun getDisplayDelay(): Long = RemoteConfig.int("${KEY}_display_delay", 0).toLong()
    /** One of the ad card styles of aditem.AdCardItem. */
    fun getItemStyle(): Int = RemoteConfig.int("${KEY}_style", 0)

    companion object {
        const val KEY = "home_feed_ad"
    }
}
