/*
 * Feeds the pager one list page per tab, keeping its own copy of the tab list.
 */
package trendinglist

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The home pager's pages: one list page per tab. */
class TrendingListAdapter(host: Fragment, items: List<TrendingItem>) : FragmentStateAdapter(host) {
    private val items = items.toMutableList()

    fun currentItems(): List<TrendingItem> = items

    /** Takes [newItems]; the caller tells the adapter what changed. */
    fun submitItems(newItems: List<TrendingItem>) {
        items.clear()
        items.addAll(newItems)
    }

    fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    /**
     * Ids come from the hash of the tab id, so a page keeps its fragment when tabs move;
     * containsItem must use the same hash for removed pages to be dropped.
     */
    override fun getItemId(position: Int) = items[position].tabId.hashCode().toLong()

    override fun containsItem(itemId: Long) = items.any { it.tabId.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment = TrendingListFragment.newInstance(items[position].tabId, position)
}
