/*
 * Binds a whole-row click to the supplied listener; what the row shows comes from the layout
 * alone.
 */
package search.items

import android.view.View
import com.ixvonex.module.search_impl.R
import databinding.ClickItemBinding
import groupadapter.DiffItem
import lifecycleadapter.BaseItem

class ClickableItem(val onClickListener: View.OnClickListener) : BaseItem<ClickItemBinding>() {
    override fun bind(binding: ClickItemBinding, position: Int, payloads: List<Any>) {
        binding.root.setOnClickListener(onClickListener)
    }

    override fun isSameAs(other: DiffItem<*>): Boolean {
        // Any two ClickableItem instances count as the same item, whatever listener each holds.
        return other is ClickableItem
    }

    override fun getLayout(): Int = R.layout.item_search_clickable

    override fun createBinding(itemView: View): ClickItemBinding = ClickItemBinding.bind(itemView)
}
