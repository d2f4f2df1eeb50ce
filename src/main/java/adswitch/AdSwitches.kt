/*
 * Groups the ad layer's remote switches; each is read from the config again on every call.
 */
package adswitch

import config.RemoteConfig

/** Remote switches of the ad layer. */
object AdSwitches {
    object Global {
        /** Whether interstitials show through the ad page rather than over the current one. */
        fun useAdActivity(): Boolean = RemoteConfig.int("use_ad_activity", 0) == 1
    }
}
