/*
 * Copies an interstitial's identity into AdInfo, turning a missing unit id or platform into an
 * empty string.
 */
package adcore

import adload.InterstitialAd

/** What the app's listeners learn of a shown ad. */
data class AdInfo(val unitId: String, val format: String, val platform: String, val scene: String)

object AdInfoMapper {
    fun toInfo(ad: InterstitialAd) = AdInfo(ad.unitId() ?: "", ad.adFormat(), ad.platform() ?: "", ad.scene)
}
