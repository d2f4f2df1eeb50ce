/*
 * Turns each interstitial shown into one log call with the AdInfo fields, plus "true" or "false"
 * for ad_page.
 */
package services

import adcore.AdInfo
import analytics.EventLogger

/** Reports each interstitial shown as the analytics event "ad_interstitial_show". */
object AdShowListener {
    fun onInterstitialShown(viaAdPage: Boolean, info: AdInfo) = EventLogger.log("ad_interstitial_show",
        "unit" to info.unitId, "format" to info.format, "platform" to info.platform, "scene" to info.scene, "ad_page" to viaAdPage.toString())
}
