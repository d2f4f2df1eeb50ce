/*
 * Opens a named preferences file of the running app and wraps it with typed getters and a boolean
 * setter.
 */
package storage

import android.content.SharedPreferences
import services.AppServices

/** Named key-value stores, each a preferences file of the application. */
object StorageManager {
    class Store(val prefs: SharedPreferences) {
        fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)

        fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)

        fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    }

    /**
     * Mode 0 keeps the file private to the app; AppServices.app must already be set, or the !!
     * throws.
     */
    fun get(name: String): Store = Store(AppServices.app!!.getSharedPreferences(name, 0))
}
