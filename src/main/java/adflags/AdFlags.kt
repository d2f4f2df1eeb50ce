/*
 * Reads the switch once on first use; setting it later overrides that value.
 */
package adflags

import config.RemoteConfig

/** Ad switches for testing builds: forceAdActivity shows every interstitial through the ad page. */
object AdFlags {
    var forceAdActivity: Boolean = RemoteConfig.int("force_ad_activity", 0) == 1
}
