/*
 * Binds single search rows to views inflated from their own layouts, outside any list, to check
 * how ResultsGrid and HelpLinkItem attach to and release their views. One test moves a ResultsGrid
 * between two bindings and compares grids by content. The other checks the help link's click
 * wiring with a listener and with null.
 */
package search.items

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixvonex.module.search_impl.R
import databinding.HelpLinkBinding
import databinding.ResultsGridBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchRowsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun inflate(layout: Int): View = LayoutInflater.from(activity).inflate(layout, null)

    @Test fun resultsGridKeepsItsAdapterAcrossBindsAndLetsGoOnUnbindAndEqualListsAreTheSameRow() {
        val search = { _: String, _: String -> }
        val grid = ResultsGrid(listOf(SuggestionItem("cat", search)))
        val first = ResultsGridBinding.bind(inflate(R.layout.item_search_grid))
        grid.bind(first, 0, emptyList())
        val adapter = first.recyclerView.adapter
        val layoutManager = first.recyclerView.layoutManager
        assertEquals(1, adapter!!.itemCount)
        // Unbinding detaches both the adapter and the layout manager from the old RecyclerView, so
        // the same instances can go onto the second view. A layout manager can belong to only one
        // RecyclerView at a time.
        grid.unbind(first)
        assertNull(first.recyclerView.adapter)
        assertNull(first.recyclerView.layoutManager)
        val second = ResultsGridBinding.bind(inflate(R.layout.item_search_grid))
        grid.bind(second, 0, emptyList())
        assertSame(adapter, second.recyclerView.adapter)
        assertSame(layoutManager, second.recyclerView.layoutManager)
        // Sameness goes by suggestion text: a different callback still matches, and a different
        // keyword does not.
        assertTrue(grid.isSameAs(ResultsGrid(listOf(SuggestionItem("cat") { _, _ -> }))))
        assertFalse(grid.isSameAs(ResultsGrid(listOf(SuggestionItem("dog", search)))))
    }

    @Test fun helpLinkTapReachesItsListenerAndANullOnClickLeavesNone() {
        var tapped: View? = null
        val binding = HelpLinkBinding.bind(inflate(R.layout.item_search_help_link))
        HelpLinkItem { tapped = it }.bind(binding, 0, emptyList())
        assertEquals("Search help", binding.tvLink.text.toString())
        binding.llLink.performClick()
        assertSame(binding.llLink, tapped)
        // Rebinding with null removes the earlier listener and keeps the link text.
        HelpLinkItem(null).bind(binding, 0, emptyList())
        assertFalse(binding.llLink.hasOnClickListeners())
        assertNotNull(binding.tvLink.text)
    }
}
