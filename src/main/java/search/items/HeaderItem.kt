/*
 * A search list row that shows one string resource as a section title. The whole row is tappable.
 * For diffing, a row is matched by its title resource; the layout is inflated from
 * item_search_header and bound through SearchHeaderBinding.
 */
package search.items

import android.view.View
import androidx.annotation.StringRes
import com.ixvonex.module.search_impl.R
import databinding.SearchHeaderBinding
import groupadapter.DiffItem
import lifecycleadapter.BaseItem

/** A section's title row; a tap runs [onClick]. */
class HeaderItem(@StringRes val titleRes: Int, private val onClick: () -> Unit) : BaseItem<SearchHeaderBinding>() {
    override fun bind(binding: SearchHeaderBinding, position: Int, payloads: List<Any>) {
        binding.tvTitle.setText(titleRes)
        // The listener is set on each bind, so a reused view always runs this item's action.
        binding.root.setOnClickListener { onClick() }
    }

    /**
     * Two headers with the same title resource count as the same item, whatever their click
     * action.
     */
    override fun isSameAs(other: DiffItem<*>) = other is HeaderItem && other.titleRes == titleRes

    override fun getLayout(): Int = R.layout.item_search_header

    override fun createBinding(itemView: View) = SearchHeaderBinding.bind(itemView)
}
