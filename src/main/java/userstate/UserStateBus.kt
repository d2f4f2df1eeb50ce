/*
 * Broadcasts user events to the current collectors; up to 16 wait in the buffer, posts made with
 * no collector are lost, and post returns tryEmit's result.
 */
package userstate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Carries the user's state changes to the parts that follow them. */
object UserStateBus {
    private val events = MutableSharedFlow<UserEvent>(extraBufferCapacity = 16)

    fun events(): Flow<UserEvent> = events

    fun post(event: UserEvent) = events.tryEmit(event)
}
