/*
 * Holds preloaded JSON text keyed through the callback's mapKey; put stores nothing until init has
 * set both a config and a callback.
 */
package app.feature

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/** Preloaded feature (home and tab) data, kept when the config and the callback allow it. */
object FeatureCacheManager {
    interface Callback {
        fun isTabAllowed(): Boolean

        fun mapKey(original: String?): String

        fun onReset()

        fun isEnabled(): Boolean
    }

    private var config: PreloadConfig? = null
    private var callback: Callback? = null
    private val cache = ConcurrentHashMap<String, String>()

    /** (Re)starts the cache with [config]: what was kept is dropped. */
    fun init(context: Context?, config: PreloadConfig, callback: Callback) {
        this.config = config
        this.callback = callback
        // The cache is cleared before onReset runs, so the callback sees it empty.
        cache.clear()
        callback.onReset()
    }

    fun put(key: String, data: String, tab: Boolean) {
        val callback = callback ?: return
        val config = config ?: return
        if (!config.cacheEnabled || !callback.isEnabled()) return
        // Example: with cacheEnabled true and tabPreload false, put(k, d, tab = false) is kept but
        // every tab put is dropped, whatever isTabAllowed says.
        if (tab && !(config.tabPreload && callback.isTabAllowed())) return
        cache[callback.mapKey(key)] = data
    }

    fun featureCount(): Int = cache.size
}
