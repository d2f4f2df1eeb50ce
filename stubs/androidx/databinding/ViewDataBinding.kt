// Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime is not served):
// a binding holds the root of an inflated layout; generated-style subclasses write their views from setVariable
// and executeBindings.
package androidx.databinding

import android.view.View
import androidx.lifecycle.LifecycleOwner

abstract class ViewDataBinding protected constructor(val root: View) {
    private var dirty = false

    open var lifecycleOwner: LifecycleOwner? = null

    /** Sets the layout variable with this BR id; false when the layout has no such variable. */
    open fun setVariable(variableId: Int, value: Any?): Boolean = false

    /** Marks the views stale; they are written on the next frame or executePendingBindings. */
    protected fun requestRebind() {
        if (dirty) return
        dirty = true
        // Queued on the root's message queue; the library's ViewDataBinding waits for the next
        // Choreographer frame instead.
        root.post { executePendingBindings() }
    }

    fun executePendingBindings() {
        if (!dirty) return
        dirty = false
        executeBindings()
    }

    protected open fun executeBindings() {}

    /** Drops what ties the views to their variables' owners. */
    open fun unbind() {
        lifecycleOwner = null
    }
}
