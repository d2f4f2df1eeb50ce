/*
 * Shows the home filter as one list row. bind sets a theme attribute, two values from
 * HomeFilterSource and a visibility flag on the binding. Attaching the row calls onAttached on the
 * filter view and stretches it to the RecyclerView's height. Detaching calls onDetached, so the
 * two calls always come in pairs.
 */
package app.page.filter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.page.list_business_impl.R
import filterbinding.HomeFilterItemBinding
import lifecycleadapter.BaseItem

class HomeFilterBinder(
    private val showHomeFilterProvider: () -> Boolean
) : BaseItem<HomeFilterItemBinding>() {
    override fun getLayout(): Int = R.layout.home_filter_item

    override fun bind(binding: HomeFilterItemBinding, i: Int, payloads: List<Any>) {
        binding.setThemeAttr(R.attr.homeFilterAttr)
        binding.setPrimaryValue(HomeFilterSource.primaryValue())
        binding.setSecondaryValue(HomeFilterSource.secondaryValue())
        // The provider is called on every bind, so a rebind picks up the current flag instead of
        // one captured at construction.
        binding.setShowHomeFilter(showHomeFilterProvider())
    }

    override fun createBinding(itemView: View): HomeFilterItemBinding = HomeFilterItemBinding.bind(itemView)

    override fun onViewAttachedToWindow(viewHolder: BaseItem.ViewHolder<HomeFilterItemBinding>) {
        super.onViewAttachedToWindow(viewHolder)
        viewHolder.getBinding().filterView.onAttached()

        // The filter view fills the whole height of its RecyclerView.
        with(
            viewHolder.getBinding().filterView.parent as RecyclerView
        ) {
            viewHolder.getBinding().filterView.apply {
                // The layoutParams are assigned again, not just edited, because setting them makes
                // the view request a new layout with the new height.
                layoutParams = layoutParams.apply { this.height = this@with.height }
            }
        }
    }

    override fun onViewDetachedFromWindow(viewHolder: BaseItem.ViewHolder<HomeFilterItemBinding>) {
        super.onViewDetachedFromWindow(viewHolder)
        viewHolder.getBinding().filterView.onDetached()
    }
}
