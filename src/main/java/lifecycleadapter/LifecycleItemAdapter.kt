/*
 * Gives each list item its own Lifecycle that follows binding. bind moves it to RESUMED, detaching
 * the view drops it to CREATED, and unbinding destroys it. Observers should register after bind:
 * until a registry is stored, getLifecycle hands out a new registry each time, and that registry
 * never receives events.
 */
package lifecycleadapter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class LifecycleItemAdapter<T> : BaseItem<T>(), LifecycleOwner {
    var lifecycleRegistry: LifecycleRegistry? = null

    override fun onUnbind(binding: T) {
        super.onUnbind(binding)
        // A null registry also passes this test, but the safe call then does nothing; a registry
        // still INITIALIZED is left untouched.
        if (this.lifecycleRegistry?.getCurrentState() != Lifecycle.State.INITIALIZED) {
            lifecycleRegistry?.setCurrentState(Lifecycle.State.DESTROYED)
        }
    }

    override fun bind(binding: T, position: Int, payloads: List<Any>) {
        val currentState = this.lifecycleRegistry?.getCurrentState()
        // A destroyed registry cannot restart, so a new one is built and stepped through CREATED,
        // STARTED and RESUMED in order; one stopped by a detach resumes.
        if (this.lifecycleRegistry == null || currentState == Lifecycle.State.DESTROYED) {
            val registry = LifecycleRegistry(this)
            registry.setCurrentState(Lifecycle.State.CREATED)
            registry.setCurrentState(Lifecycle.State.STARTED)
            registry.setCurrentState(Lifecycle.State.RESUMED)
            this.lifecycleRegistry = registry
        } else this.lifecycleRegistry?.setCurrentState(Lifecycle.State.RESUMED)
    }

    override fun getLifecycle(): Lifecycle {
        return this.lifecycleRegistry ?: LifecycleRegistry(this)
    }

    override fun onViewDetached(viewHolder: BaseItem.ViewHolder<T>) {
        super.onViewDetached(viewHolder)
        this.lifecycleRegistry?.setCurrentState(Lifecycle.State.CREATED)
    }
}
