// Stand-in for material's TabLayoutMediator (not used from Maven: its R clashes with the app's own material R):
// keeps a TabLayout's tabs in step with a ViewPager2, one tab per page, titled by the strategy.
package com.google.android.material.tabs

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class TabLayoutMediator(
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager2,
    private val autoRefresh: Boolean,
    private val smoothScroll: Boolean,
    private val strategy: TabConfigurationStrategy,
) {
    fun interface TabConfigurationStrategy {
        fun onConfigureTab(tab: TabLayout.Tab, position: Int)
    }

    private var attached = false

    /**
     * Follows only page selection; the library's mediator also moves the tab indicator while the
     * page scrolls.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            tabLayout.getTabAt(position)?.let { if (!it.isSelected()) tabLayout.selectTab(it) }
        }
    }

    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let { viewPager.setCurrentItem(it.position, smoothScroll) }
        }
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = populate()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = populate()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = populate()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = populate()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = populate()
    }

    /** Attaches: makes the tabs and keeps tabs and pages in step. */
    fun attach() {
        check(!attached) { "TabLayoutMediator is already attached" }
        val adapter = checkNotNull(viewPager.adapter) { "TabLayoutMediator attached before ViewPager2 has an adapter" }
        attached = true
        viewPager.registerOnPageChangeCallback(pageCallback)
        tabLayout.addOnTabSelectedListener(tabListener)
        if (autoRefresh) adapter.registerAdapterDataObserver(dataObserver)
        populate()
    }

    private fun populate() {
        tabLayout.removeAllTabs()
        val count = viewPager.adapter?.itemCount ?: 0
        for (position in 0 until count) {
            tabLayout.addTab(tabLayout.newTab().also { strategy.onConfigureTab(it, position) })
        }
        // Marks the page's tab without telling listeners; the library's mediator calls selectTab
        // here when the selected position differs, so listeners hear it.
        if (count > 0) tabLayout.mark(tabLayout.getTabAt(viewPager.currentItem.coerceIn(0, count - 1)))
    }
}
