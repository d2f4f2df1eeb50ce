/*
 * Shows trending sections as tabs over a pager. The view model's item list feeds the pager
 * adapter, and DiffUtil turns each new list into item-level adapter notifications.
 * TabLayoutMediator then titles the tabs from the adapter and the tab matching the Trending scene
 * is selected. Every tab selection emits a TrendingTabEvent on the shared EventBus.
 */
package trending.parent

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewModelFragment
import binding.DataBindingConfig
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvonex.module.trending_impl.R
import com.ixvonex.module.trending_impl.parent.TrendingParentViewModel
import com.ixvonex.util.lifecycle.AutoClearedValue
import device.DeviceInfo
import events.EventBus
import events.TrendingTabEvent
import host.TrendingPageHost
import host.TrendingSection
import scene.Scene
import tabstyle.TabStyles
import trendingbinding.TrendingBinding
import trendinglist.TrendingItem
import trendinglist.TrendingListAdapter

class TrendingParentFragment : BaseViewModelFragment<TrendingParentViewModel>(), TrendingPageHost {

    private var binding: TrendingBinding by AutoClearedValue(TrendingBinding::class, this, true) { it.unbind() }
    private val section = TrendingSection.Trending
    /**
     * Lazy, so the adapter is created the first time onPageCreate attaches it to the pager.
     */
    private val adapter: TrendingListAdapter by lazy { TrendingListAdapter(this, listOf()) }

    override fun createDataBindingConfig() = DataBindingConfig(R.layout.fragment_trending_parent, 146)
        .apply { addExtra(42, childFragmentManager) }

    override fun pageSection(): TrendingSection = section

    override fun onPageCreate() {
        binding = (getDataBinding() as TrendingBinding).apply {
            //style `tabLayout`
            TabStyles.style(tabLayout)
            tabLayout.addOnTabSelectedListener(TrendingTabListener())
            (viewPager.getChildAt(0) as RecyclerView).setItemViewCacheSize(
                if (!DeviceInfo.isLowEnd()) 2 else 0
            )
            viewPager.adapter = adapter
        }

        //bind title
        vm.items().observe(viewLifecycleOwner) { items ->
            if (items == null) {
                return@observe
            }

            //bind tabs and pager
            val oldItems = adapter.currentItems().toList()
            val newItems = items.toList()

            // The new items are submitted before the diff is dispatched, so the adapter already
            // holds the new data when the range notifications arrive.
            adapter.submitItems(newItems)

            // With move detection off, old [A, B] and new [B, C] give a removal of A and an
            // insertion of C; no moves are reported.
            DiffUtil.calculateDiff(TrendingDiffCallback(oldItems, newItems), false)
                .dispatchUpdatesTo(updateCallback)

            binding.run {
                // Tab titles are read from the adapter by position, so they follow the list that
                // was just submitted.
                TabLayoutMediator(
                    tabLayout,
                    viewPager,
                    true,
                    false
                ) { tab, position ->
                    tab.setText(TabStyles.title(tabLayout, adapter.getItem(position)))
                }
                    .attach()
                // indexOfFirst returns -1 when no item has the Trending scene id, which is raised
                // to 0, so the first tab is selected.
                val targetTabIndex =
                    (newItems.indexOfFirst { it.tabId == Scene.Trending.id() })
                        .coerceAtLeast(0)
                tabLayout.selectTab(tabLayout.getTabAt(targetTabIndex))
            }
        }
    }

    override fun createMainViewModel(): TrendingParentViewModel? {
        return createFor(TrendingParentViewModel::class.java)
    }

    internal class TrendingTabListener : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            EventBus.events().tryEmit(TrendingTabEvent("trending"))
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    /**
     * Compares two item snapshots for DiffUtil.
     */
    internal class TrendingDiffCallback(
        private val oldList: List<TrendingItem>,
        private val newList: List<TrendingItem>
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Items count as the same when their hash codes match. An item whose hash changes is
            // therefore reported as a removal plus an insertion, not a change.
            return oldList[oldItemPosition].hashCode() == newList[newItemPosition].hashCode()
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Same items that are not equal are reported through onChanged.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    /**
     * Forwards each DiffUtil range update to the matching adapter notification. It is created with
     * the fragment, before any list arrives.
     */
    private val updateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            adapter.notifyItemRangeInserted(position, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            adapter.notifyItemRangeRemoved(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            adapter.notifyItemMoved(fromPosition, toPosition)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            adapter.notifyItemRangeChanged(position, count, payload)
        }
    }
}
