/*
 * Header row that flips its assigned ExpandableItemGroup between expanded and collapsed on click
 * and hides llContent while the group is expanded. The group arrives through setExpandableGroup;
 * until then a click does nothing and the content stays visible.
 */
package search.items

import android.view.View
import com.ixvonex.module.search_impl.R
import databinding.ToggleItemBinding
import groupadapter.DiffItem
import groupadapter.ExpandableHeader
import groupadapter.ExpandableItemGroup
import lifecycleadapter.BaseItem

class ToggleItem : BaseItem<ToggleItemBinding>(), ExpandableHeader {
    private var toggleListener: ExpandableItemGroup? = null

    override fun getLayout(): Int = R.layout.item_search_toggle

    override fun createBinding(itemView: View): ToggleItemBinding = ToggleItemBinding.bind(itemView)

    override fun bind(binding: ToggleItemBinding, position: Int, payloads: List<Any>) {
        binding.root.setOnClickListener {
            toggleListener?.apply {
                setExpanded(!isExpanded())
            }
        }
        binding.llContent.apply {
            // Comparing with true treats a missing group as collapsed; visibility is set only
            // here, so it reflects the state at the last bind.
            if (toggleListener?.isExpanded() == true) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    override fun isSameAs(other: DiffItem<*>): Boolean {
        return other is ToggleItem
    }

    override fun setExpandableGroup(onToggleListener: ExpandableItemGroup) {
        toggleListener = onToggleListener
    }
}
