/*
 * Publishes toolbar visibility on the shared EventBus. A null argument counts as hidden, and
 * tryEmit never suspends the caller.
 */
package o90

import events.EventBus

/** The main toolbar was asked to show (true) or hide (false). */
data class ToolbarVisibilityEvent(val visible: Boolean)

/** Tells the app's other parts that the main toolbar shows or hides. */
object ToolbarVisibilityNotifier {
    fun notifyVisibility(visible: Boolean?) {
        EventBus.events().tryEmit(ToolbarVisibilityEvent(visible == true))
    }
}
