/*
 * Holds a process-wide, ordered list of ad proxyers plus one CommonProxy and one AbsProxy slot
 * that callers set and read. createFactory and handleEvent walk the proxyers in registration order
 * and stop at the first one that yields a result, while dispatchEvent hands each event to every
 * proxyer.
 */
package app.ad.proxy

import android.content.Context
import services.AppServices
import e31.TagLogger
import i8.AdEvent
import k8.AdFactory
import java.util.concurrent.CopyOnWriteArrayList

object AdProxyRegistry {
    /**
     * Copy-on-write, so the unsynchronized loops in handleEvent and dispatchEvent iterate a
     * snapshot while registerProxyer adds.
     */
    private val proxyers = CopyOnWriteArrayList<AdProxyer>()
    private var commonProxy: CommonProxy? = null
    private var absProxy: AbsProxy? = null

    fun getCommonProxy(): CommonProxy? {
        return commonProxy
    }

    fun getAbsProxy(): AbsProxy? {
        return absProxy
    }

    fun setCommonProxy(commonProxy: CommonProxy) {
        this.commonProxy = commonProxy
    }

    fun setAbsProxy(absProxy: AbsProxy) {
        this.absProxy = absProxy
    }

    fun getFlatProxyer(): FlatAdProxyer? {
        for (proxyer in proxyers) {
            // Both the tag and the type must match; a proxyer tagged flat_ad of another type is
            // skipped.
            if (proxyer.getTag() == "flat_ad") {
                if (proxyer is FlatAdProxyer) {
                    TagLogger.tag("AdProxyUtil").info("get FlProxyer succ!")
                    return proxyer
                }
            }
        }
        TagLogger.tag("AdProxyUtil").info("get F;Proxyer fail!")
        return null
    }

    @Synchronized
    fun createFactory(
        platform: String,
        context: Context,
        callback: ((String, Boolean, String, String) -> Unit)?
    ): AdFactory? {
        var factory: AdFactory? = null
        for (proxyer in proxyers) {
            factory = proxyer.createFactory(platform, context, callback)
            if (factory == null) {
                continue
            }
            if (AppServices.isDebug()) {
                // In debug builds the first proxyer that returns a factory must carry the
                // requested platform as its tag, or this throws.
                if (proxyer.getTag() != platform) {
                    throw RuntimeException("proxyer ${proxyer} tag is error!")
                }
            }
            break
        }
        if (factory != null) {
            if (!AppServices.isDebug()) {
                TagLogger.tag("AdProxyUtil").info("createFactory platform:${platform}, succ!")
            }
        } else {
            TagLogger.tag("AdProxyUtil").info("createFactory platform:${platform}, result:null!")
        }
        return factory
    }

    @Synchronized
    fun registerProxyer(proxyer: AdProxyer) {
        // Duplicates by equals are ignored, so each proxyer is asked at most once per walk.
        if (!proxyers.contains(proxyer)) {
            proxyers.add(proxyer)
            if (!AppServices.isDebug()) {
                TagLogger.tag("AdProxyUtil").info("register proxyer ${proxyer.getTag()}")
            }
        }
    }

    /**
     * Returns true as soon as one proxyer claims the event; false when none does or the list is
     * empty.
     */
    fun handleEvent(platform: String, event: Any?): Boolean {
        for (proxyer in proxyers) {
            if (proxyer.handleEvent(platform, event)) {
                return true
            }
        }
        return false
    }

    fun dispatchEvent(platform: String, event: AdEvent?, stats: ((AdEvent) -> Unit)?) {
        for (proxyer in proxyers) {
            proxyer.dispatchEvent(platform, event, stats)
        }
    }


}
