/*
 * Ties a feed ad key to remote config entries. The interval and positions are read once at
 * construction, while the home feed flags are read again on every access.
 */
package adconfig

import config.RemoteConfig

/** A feed ad controller's config: its key and slots, from the remote config ("<key>_…"). */
open class AdConfig(val key: String) : AdSlotConfig(key, RemoteConfig.int("${key}_interval", 6), remotePositions(key)) {
    val slots: Array<Int>? get() = positions
}

/** The home feed controller's: also whether it shows, and the seconds before a loaded card is checked and shown. */
class HomeFeedConfig : AdConfig("home_feed") {
    val enabled: Boolean get() = RemoteConfig.int("${key}_enabled", 1) == 1
    /**
     * Unset positions give an empty array, which makes the config invalid; a delay of 0 still
     * counts as valid.
     */
    val isValid: Boolean get() = delaySeconds >= 0 && !slots.isNullOrEmpty()
    val delaySeconds: Int get() = RemoteConfig.int("${key}_delay_s", 3)
}

class PlainFeedConfig : AdConfig("plain_feed")
