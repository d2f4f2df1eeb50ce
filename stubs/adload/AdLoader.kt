// Stand-in for the ad SDK's loader (the ad networks are not rebuilt): every load answers "no ad" and is logged under
// the tag "AdLoader"; an ad is there only when a caller's own fill(...) put it there.
package adload

import android.app.Activity
import android.content.Context
import android.util.Log
import nativead.NativeAd

/** What a load asks the network for. */
class AdRequest(val extras: Map<String, String>)

/** Hears how a load ended. */
interface AdLoadCallback {
    fun onLoaded(placement: String) {}
    fun onFailed(placement: String, error: String) {}
}

/** A loaded interstitial; it shows once. */
class InterstitialAd(val placement: String, private val unitId: String?, private val platform: String?, private val format: String = "interstitial") {
    var scene = ""
        private set
    var shown = false
        private set

    fun setScene(scene: String) { this.scene = scene }
    fun unitId(): String? = unitId
    fun platform(): String? = platform
    fun adFormat(): String = format

    fun show(activity: Activity, params: Map<String, String>) {
        shown = true
        AdLoader.remove(this)
        Log.i("AdLoader", "show $placement unit=$unitId scene=$scene on ${activity.javaClass.name} $params")
    }
}

object AdLoader {
    private var app: Context? = null
    private val interstitials = LinkedHashMap<String, InterstitialAd>()
    private val natives = HashMap<String, NativeAd>()

    fun init(context: Context) { app = context.applicationContext }

    fun application(): Context? = app

    fun load(context: Context, placement: String, request: AdRequest, callback: AdLoadCallback) {
        Log.i("AdLoader", "load $placement ${request.extras}")
        if (interstitials.containsKey(placement)) callback.onLoaded(placement) else callback.onFailed(placement, "no fill")
    }

    /** The first placement of [placements] that holds an interstitial. */
    @Synchronized
    fun findInterstitial(placements: List<String>): InterstitialAd? = placements.firstNotNullOfOrNull { interstitials[it] }

    /** The native ad loaded for a feed slot ([uuid]) of [functionKey]. */
    @Synchronized
    fun findNative(functionKey: String, uuid: String): NativeAd? = natives["$functionKey/$uuid"]

    @Synchronized
    fun fill(ad: InterstitialAd) { interstitials[ad.placement] = ad }

    @Synchronized
    fun fillNative(functionKey: String, uuid: String, ad: NativeAd) { natives["$functionKey/$uuid"] = ad }

    @Synchronized
    fun remove(ad: InterstitialAd) { interstitials.remove(ad.placement, ad) }

    @Synchronized
    fun clear() { interstitials.clear(); natives.clear() }
}
