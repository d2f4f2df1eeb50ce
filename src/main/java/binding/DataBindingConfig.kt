/*
 * Built with the layout and the view-model id, then extended by chained addBindingParam calls or
 * its alias addExtra. A repeated id replaces the earlier value, because SparseArray.put
 * overwrites.
 */
package binding

import android.util.SparseArray

/**
 * What a page's layout is bound with: the layout, the BR id that takes the page's view model, and the other
 * variables (BR id to value) that the page hands to the binding.
 */
class DataBindingConfig(val layout: Int, val vmVariableId: Int) {
    val bindingParams = SparseArray<Any>()

    fun addBindingParam(variableId: Int, value: Any): DataBindingConfig {
        bindingParams.put(variableId, value)
        return this
    }

    fun addExtra(variableId: Int, value: Any): DataBindingConfig = addBindingParam(variableId, value)
}
