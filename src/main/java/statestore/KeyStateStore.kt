/*
 * Keeps the handed-in keys as a state flow and swaps in a new set on each new key, so collectors
 * see every addition.
 */
package statestore

import kotlinx.coroutines.flow.MutableStateFlow

/** The StateStore that the Application binds in its container: each new key handed in joins the state. */
class KeyStateStore : StateStore {
    private val state = MutableStateFlow(HandledKeys())

    /** False when the key was already in the state. */
    override fun handleInput(key: String): Boolean {
        val keys = state.value.keys
        if (key in keys) return false
        state.value = HandledKeys(keys + key)
        return true
    }

    override fun getState() = state
}
