/*
 * Each access reopens the SharedPreferences file through AppContext. value reads the key once.
 * changes() is a cold flow, so each collector gets its own listener: it first receives the current
 * value, then every later change to this key. Its listener is unregistered when collection stops.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import app.AppContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** A switch kept in a SharedPreferences file: its value now, and a flow of it that follows each change. */
class PrefFlag(private val file: String, private val key: String, private val default: Boolean) {
    private fun prefs() = AppContext.get().getSharedPreferences(file, Context.MODE_PRIVATE)

    /**
     * Returns the default until the key has been written.
     */
    val value: Boolean get() = prefs().getBoolean(key, default)

    fun changes(): Flow<Boolean> = callbackFlow {
        val prefs = prefs()
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, k ->
            if (k == key) trySend(p.getBoolean(key, default))
        }
        // The listener is registered before the current value is sent, so a change made in between
        // is not lost.
        prefs.registerOnSharedPreferenceChangeListener(listener)
        send(prefs.getBoolean(key, default))
        // Keeps the flow open until the collector cancels, then unregisters this collector's
        // listener.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
