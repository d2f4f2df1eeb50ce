/*
 * Reads the remote int on every call; only 1 restricts, the default 0 does not.
 */
package app.ads

import config.RemoteConfig

/** Whether unforced interstitial scenes are kept out of the queue (the remote "interstitial_restricted" switch). */
object InterstitialState {
    fun isRestricted(): Boolean = RemoteConfig.int("interstitial_restricted", 0) == 1
}
