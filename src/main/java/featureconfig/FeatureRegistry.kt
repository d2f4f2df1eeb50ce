/*
 * Lets code react to changes of one remote-config key through the config's SharedPreferences.
 */
package featureconfig

import android.content.SharedPreferences
import config.RemoteConfig

/** Calls observers of a remote-config key whenever the config fetch stores a new value under it. */
object FeatureRegistry {
    // Held here, since the preferences keep their listeners only weakly.
    private val listeners = mutableListOf<SharedPreferences.OnSharedPreferenceChangeListener>()

    fun observe(key: String, block: () -> Unit) {
        // Each observe adds its own listener, so observing a key twice runs both blocks on every
        // change.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed -> if (changed == key) block() }
        listeners += listener
        // When settings() is null the listener is still kept but never registered, so its block
        // never runs.
        RemoteConfig.settings()?.registerOnSharedPreferenceChangeListener(listener)
    }
}
