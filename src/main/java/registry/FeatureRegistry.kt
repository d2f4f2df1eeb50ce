/*
 * Looks up the remote config string stored at "section.function" and hands it to the callback
 * right away. When nothing is stored, the callback is never called.
 */
package registry

import config.RemoteConfig

/** Hands each feature the remote config stored for its section and function ("<section>.<function>"). */
object FeatureRegistry {
    val registry get() = this

    fun interface Callback {
        fun onConfig(json: String)
    }

    fun register(section: String, function: String, callback: Callback) {
        RemoteConfig.string("$section.$function")?.let { callback.onConfig(it) }
    }
}
