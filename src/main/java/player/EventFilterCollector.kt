/*
 * Forwards only LoginEvent and LogoutEvent values to the wrapped collector and silently drops
 * every other user event.
 */
package player

import kotlinx.coroutines.flow.FlowCollector
import userstate.LoginEvent
import userstate.LogoutEvent
import userstate.UserEvent

class EventFilterCollector(
    private val collector: FlowCollector<UserEvent>,
    private val filter: EventFilterFlow
) : FlowCollector<UserEvent> {
    override suspend fun emit(value: UserEvent) {
        if (value is LoginEvent || value is LogoutEvent) {
            return collector.emit(value)
        }
    }
}
