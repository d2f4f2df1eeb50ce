/*
 * One shared flow that every part posts to and collects from.
 */
package events

import kotlinx.coroutines.flow.MutableSharedFlow

/** The app-wide navigation events; the main page's parts collect them. */
object EventBus {
    /**
     * With no replay, events posted while nobody collects are lost; the extra buffer of 64 lets
     * tryEmit succeed without suspending while collectors catch up.
     */
    private val events = MutableSharedFlow<Any>(extraBufferCapacity = 64)

    fun events(): MutableSharedFlow<Any> = events
}
