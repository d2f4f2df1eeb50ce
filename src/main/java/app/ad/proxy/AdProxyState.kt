/*
 * Reads each limit on every call: isCapped("home_feed") checks "ad_capped_home_feed", and a
 * missing value counts as 0, which does not hold the slot back.
 */
package app.ad.proxy

import config.RemoteConfig

/** Per-slot limits of the ad layer, read from the remote config ("ad_limited_<key>", …; 1 holds the slot back). */
object AdProxyState {
    private fun flag(name: String, key: String) = RemoteConfig.int("${name}_$key", 0) == 1

    fun isLimited(key: String) = flag("ad_limited", key)
    fun isSuppressed(key: String) = flag("ad_suppressed", key)
    fun isCapped(key: String) = flag("ad_capped", key)
}
