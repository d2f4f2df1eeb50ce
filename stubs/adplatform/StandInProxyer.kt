// Stand-in for the ad platforms behind AdProxyRegistry (the ad networks are not rebuilt): each makes no factory,
// claims no event and logs every call under the tag "AdPlatform".
package adplatform

import android.content.Context
import android.util.Log
import app.ad.proxy.AdProxyer
import app.ad.proxy.FlatAdProxyer
import i8.AdEvent
import k8.AdFactory

open class StandInProxyer(private val tag: String) : AdProxyer {
    override fun getTag() = tag

    override fun createFactory(platform: String, context: Context, callback: ((String, Boolean, String, String) -> Unit)?): AdFactory? {
        Log.i("AdPlatform", "$tag createFactory $platform: no ad")
        return null
    }

    override fun handleEvent(platform: String, event: Any?): Boolean {
        Log.i("AdPlatform", "$tag handleEvent $platform $event")
        return false
    }

    override fun dispatchEvent(platform: String, event: AdEvent?, stats: ((AdEvent) -> Unit)?) {
        Log.i("AdPlatform", "$tag dispatchEvent $platform $event")
    }

    override fun equals(other: Any?) = other is StandInProxyer && other.javaClass == javaClass && other.tag == tag
    override fun hashCode() = tag.hashCode()
}

class StandInFlatProxyer : StandInProxyer("flat_ad"), FlatAdProxyer

/** The platforms' proxyers, as the process start registers them. */
object AdPlatforms {
    fun proxyers(): List<AdProxyer> = listOf(StandInProxyer("ad_one"), StandInProxyer("mbridge"), StandInFlatProxyer())
}
