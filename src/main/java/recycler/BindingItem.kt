/*
 * Adapts groupie's base item to data binding. It binds the row's view with the layout's binding
 * class, sets itself as the `item` variable and runs the bindings at once. It also owns a
 * main-thread coroutine scope that is created on first use and cancelled by unbind, so work
 * started for one bound view ends with that view.
 */
package recycler

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import binding.BR
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import lifecycleadapter.BaseItem

/** A row bound through the data binding [B] of its [getItemLayout]; the binding's `item` variable is the row. */
abstract class BindingItem<B : ViewDataBinding> : BaseItem<B>() {
    private var scope: CoroutineScope? = null

    abstract fun getItemLayout(): Int

    override fun layoutId() = getItemLayout()

    override fun createBinding(itemView: View): B = DataBindingUtil.bind(itemView, getItemLayout())

    /**
     * Payloads are ignored, so a partial update rebinds the whole row.
     */
    override fun bind(binding: B, position: Int, payloads: List<Any>) = bind(binding, position, null)

    /** Binds the row; [adapter] is null where the row is bound outside a list. */
    open fun bind(binding: B, position: Int, adapter: ItemAdapter<out RecyclerItem>?) {
        binding.setVariable(BR.item, this)
        // Runs the bindings now, so the view shows this item as soon as bind returns.
        binding.executePendingBindings()
    }

    override fun unbind(binding: B) {
        scope?.cancel()
        // Cleared so that the first viewScope call after the next bind creates a fresh scope.
        scope = null
    }

    override fun onViewAttachedToWindow(viewHolder: ViewHolder<B>) = onViewAttached(viewHolder.binding)

    open fun onViewAttached(binding: B) {}

    /** Work for the bound view; cancelled when the row is unbound. */
    fun viewScope(): CoroutineScope = scope ?: MainScope().also { scope = it }
}
