/*
 * Unwraps timer-menu selections from LiveData events and hands them to a callback.
 */
package js0

import androidx.lifecycle.Observer
import app.ui.timer.TimerMenuController
import event.LiveEvent

/** Hands each published selection on once. */
class SelectionObserver(private val onSelection: (TimerMenuController.Selection) -> Unit) :
    Observer<LiveEvent<TimerMenuController.Selection>> {
    override fun onChanged(event: LiveEvent<TimerMenuController.Selection>?) {
        // A null event or one already handled is skipped.
        event?.getContentIfNotHandled()?.let(onSelection)
    }
}
