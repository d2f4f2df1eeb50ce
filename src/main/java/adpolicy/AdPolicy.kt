/*
 * Gates a feed ad slot on four remote flags. With none set, the slot shows; setting
 * "ad_show_home_feed" to 0 hides that slot.
 */
package adpolicy

import app.ad.proxy.AdProxyState
import config.RemoteConfig

/** Whether a feed ad slot may show its card: its remote switch ("ad_show_<key>") is on and the slot is not held back. */
object AdPolicy {
    fun canShow(functionKey: String): Boolean = RemoteConfig.int("ad_show_$functionKey", 1) == 1 &&
        !AdProxyState.isLimited(functionKey) && !AdProxyState.isSuppressed(functionKey) && !AdProxyState.isCapped(functionKey)
}
