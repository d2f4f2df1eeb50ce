/*
 * Item that hosts a nested two-column RecyclerView and feeds it the groups in list. The adapter
 * and layout manager are created on first bind and kept by the item, so later binds reattach the
 * same instances and only call update with list; unbind detaches both from the view but keeps
 * them.
 */
package search.items

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvonex.module.search_impl.R
import databinding.ResultsGridBinding
import groupadapter.DiffItem
import groupadapter.ItemAdapter
import groupadapter.ItemGroup
import lifecycleadapter.BaseItem

class ResultsGrid(val list: List<ItemGroup>) : BaseItem<ResultsGridBinding>() {
    private var layoutManager: GridLayoutManager? = null
    private var adapter: ItemAdapter? = null

    override fun bind(binding: ResultsGridBinding, position: Int, payloads: List<Any>) {
        with(binding.recyclerView) {
            if (this@ResultsGrid.adapter == null) {
                this@ResultsGrid.adapter = ItemAdapter()
            }
            this.adapter = this@ResultsGrid.adapter
            if (this@ResultsGrid.layoutManager == null) {
                this@ResultsGrid.layoutManager = GridLayoutManager(context, 2)
            }
            this.layoutManager = this@ResultsGrid.layoutManager
            this@ResultsGrid.adapter?.update(list)
        }
    }

    override fun unbind(binding: ResultsGridBinding) {
        super.unbind(binding)
        with(binding.recyclerView) {
            adapter = null
            layoutManager = null
        }
    }

    override fun isSameAs(other: DiffItem<*>): Boolean {
        // Two grids match when their lists are equal, which depends on each group's own equals;
        // SuggestionItem, for one, compares by key.
        return equals(other)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ResultsGrid) {
            other.list == list
        } else {
            super.equals(other)
        }
    }

    override fun getLayout(): Int = R.layout.item_search_grid

    override fun createBinding(itemView: View): ResultsGridBinding = ResultsGridBinding.bind(itemView)
}
