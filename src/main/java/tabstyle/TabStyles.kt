/*
 * Turns off the tab strip's scroll bar, makes it fill its viewport, and builds tab titles from tab
 * ids.
 */
package tabstyle

import com.google.android.material.tabs.TabLayout
import trendinglist.TrendingItem
import java.util.Locale

/** The look of the home tabs and their titles. */
object TabStyles {
    fun style(tabLayout: TabLayout) {
        tabLayout.isHorizontalScrollBarEnabled = false
        tabLayout.isFillViewport = true
    }

    /** The tab's title: its id, capitalised ("trending" is "Trending"). */
    fun title(tabLayout: TabLayout, item: TrendingItem): CharSequence = title(item)

    /**
     * Only the first character changes, using title case for the device's locale; an empty id
     * stays empty.
     */
    fun title(item: TrendingItem): String = item.tabId.replaceFirstChar { it.titlecase(Locale.getDefault()) }
}
