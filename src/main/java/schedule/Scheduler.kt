/*
 * Delays an action on the main handler, then checks its owner's lifecycle at the moment the delay
 * ends, not when it was posted.
 */
package schedule

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.executor.AppExecutors

/** Runs actions on the main thread when their trigger fires and their owner is started; a destroyed owner drops them. */
object Scheduler {
    fun post(trigger: Trigger, tag: Any?, action: Pair<LifecycleOwner, () -> Unit>) {
        val (owner, block) = action
        // The tag is not passed on here. The owner's lifecycle is read only when the delayed task
        // runs.
        AppExecutors.mainHandler().postDelayed({ runWhenActive(owner.lifecycle, block) }, trigger.delayMs)
    }

    private fun runWhenActive(lifecycle: Lifecycle, block: () -> Unit) {
        when {
            // A destroyed owner drops the block without running it or adding an observer.
            lifecycle.currentState == Lifecycle.State.DESTROYED -> return
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) -> block()
            else -> lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    val state = source.lifecycle.currentState
                    // The observer removes itself once the owner is started or destroyed, so the
                    // block runs at most once.
                    if (state == Lifecycle.State.DESTROYED || state.isAtLeast(Lifecycle.State.STARTED)) source.lifecycle.removeObserver(this)
                    if (state.isAtLeast(Lifecycle.State.STARTED)) block()
                }
            })
        }
    }
}
