/*
 * Immutable and built only through Builder, whose flags both start false, so a bare build() yields
 * a config under which the feature cache stores nothing.
 */
package app.feature

/** Whether the feature cache keeps preloaded data, and tab data among it. */
class PreloadConfig private constructor(val cacheEnabled: Boolean, val tabPreload: Boolean) {
    class Builder {
        private var cacheEnabled = false
        private var tabPreload = false

        fun setCacheEnabled(enabled: Boolean) = apply { cacheEnabled = enabled }

        fun setTabPreload(preload: Boolean) = apply { tabPreload = preload }

        fun build() = PreloadConfig(cacheEnabled, tabPreload)
    }
}
