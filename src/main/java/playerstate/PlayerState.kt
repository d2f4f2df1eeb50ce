/*
 * Holds one process-wide boolean flow that callers both read and write directly.
 */
package playerstate

import kotlinx.coroutines.flow.MutableStateFlow

object PlayerState {
    private val state = MutableStateFlow(false)

    /** Whether the player is showing over the page. */
    fun stateFlow(): MutableStateFlow<Boolean> = state
}
