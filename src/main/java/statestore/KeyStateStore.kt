package statestore

import kotlinx.coroutines.flow.MutableStateFlow

/** The StateStore that the Application binds in its container: each new key handed in joins the state. */
class KeyStateStore : StateStore {
    private val state = MutableStateFlow(ResourceKeys())

    /** False when the key was already in the state. */
    override fun handleInput(resourceKeys: String): Boolean {
        val keys = state.value.keys
        if (resourceKeys in keys) return false
        state.value = ResourceKeys(keys + resourceKeys)
        return true
    }

    override fun getState() = state
}
