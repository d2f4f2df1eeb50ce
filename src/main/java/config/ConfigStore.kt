/*
 * A single shared store of string config values. update replaces the whole map, and the StateFlow
 * hands the new map both to collectors and to current.
 */
package config

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The app's current config values; update publishes them to the collectors of [values]. */
class ConfigStore private constructor() {
    private val state = MutableStateFlow<Map<String, String>>(emptyMap())

    val values: StateFlow<Map<String, String>> get() = state

    fun current(): Map<String, String> = state.value

    fun update(config: Map<String, String>) {
        state.value = config
    }

    companion object {
        private val store = ConfigStore()

        fun instance() = store
    }
}
