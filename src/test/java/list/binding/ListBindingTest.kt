/*
 * Covers two binding helpers. ItemBinder.bindItems fills a plain ViewGroup from a list of
 * ItemModel objects and keeps the existing child views position by position.
 * ListBindingAdapters.bindRecyclerView sets up an ItemListAdapter with load-more, appended pages
 * and a head fragment. Models record each unbind in the test's list, and settle lays a view out
 * and drains the main looper so that posted work has run before the asserts.
 */
package list.binding

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.page.list_frame.R
import list.model.AdapterProxyWrap
import list.model.ItemModel
import list.model.ListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListBindingTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Names of the models whose onUnbindItem ran, in call order.
     */
    private val unbound = mutableListOf<String>()

    private fun settle(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 1600)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Inner so that onUnbindItem can reach the test's unbound list; equality by name makes
     * separately built models with the same name equal.
     */
    inner class Model(val name: String) : ItemModel<TextView> {
        override val itemLayout = android.R.layout.simple_list_item_1
        override fun onCreateItem(view: View) = view as TextView
        override fun onBindItem(itemData: TextView, position: Int, payload: Any?) {
            // The text includes the position, so the asserts can see where each model was bound.
            itemData.text = "$position $name"
        }
        override fun onUnbindItem(itemData: TextView) {
            unbound += name
        }
        override fun equals(other: Any?) = other is Model && other.name == name
        override fun hashCode() = name.hashCode()
    }

    class Line : ListItem

    class HeadFragment : Fragment()

    @Test
    fun bindItemsBuildsRebindsInPlaceAndRemovesOrAddsTheDifference() {
        val group = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val five = "abcde".map { Model("$it") }
        /**
         * With no old list, every model gets a new child view: five in all.
         */
        ItemBinder.bindItems(group, null, five)
        assertEquals(5, group.childCount)
        val views = (0 until 5).map { group.getChildAt(it) }
        val three = listOf(Model("a"), Model("x"), Model("c"))
        /**
         * Five old models and three new ones: the first three views are kept and rebound, and b is
         * unbound where x takes its place. d and e are unbound and their views removed, which
         * leaves three children.
         */
        ItemBinder.bindItems(group, five, three)
        assertEquals(listOf("0 a", "1 x", "2 c"), (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() })
        (0 until 3).forEach { assertSame(views[it], group.getChildAt(it)) }
        assertEquals(listOf("b", "d", "e"), unbound)
        /**
         * A longer list appends a view for f at position 3 and keeps the views that were already
         * there.
         */
        ItemBinder.bindItems(group, three, three + Model("f"))
        assertEquals("3 f", (group.getChildAt(3) as TextView).text.toString())
        assertSame(views[2], group.getChildAt(2))
    }

    @Test
    fun bindRecyclerViewSetsUpListAppendsMoreLoadsMoreAndAddsHeadFragment() {
        val list = RecyclerView(activity).also { activity.setContentView(it) }
        val wrap = AdapterProxyWrap()
        var loads = 0
        // Each step changes only the data, the page to append and the load-more flag. The other
        // arguments stay fixed, among them the load-more callback that counts into loads and the
        // head fragment class with its arguments.
        fun bind(data: List<ListItem>, more: List<ListItem>?, loadMore: Boolean) = ListBindingAdapters.bindRecyclerView(
            list, data, more, loadMore, intArrayOf(android.R.layout.simple_list_item_1), null, { loads++ }, null, wrap,
            null, Pair(HeadFragment::class.java, Bundle().apply { putString("k", "v") }), activity.supportFragmentManager, null
        )
        // The first binding creates the ItemListAdapter and sets it on the list.
        bind(List(3) { Line() }, null, false)
        val adapter = list.adapter as ItemListAdapter
        // Load-more is switched on through the proxy that the wrap received, and after layout and
        // idle the callback has run once.
        wrap.proxy!!.setLoadMoreEnable(true)
        settle(list)
        assertEquals(3, wrap.proxy!!.getData().size)
        // The head fragment sits in the R.id.va container and got the Bundle passed in the pair.
        val head = activity.supportFragmentManager.findFragmentById(R.id.va)!!
        assertEquals("v", head.requireArguments().getString("k"))
        assertEquals(1, loads)
        // Empty data with a more list appends the page: 3 + 2 = 5 items.
        bind(emptyList(), List(2) { Line() }, true)
        assertEquals(5, adapter.data.size)
        // New data with no more list replaces the items with 4. Load-more stays on, a new head
        // fragment instance takes the container, and the callback runs a second time.
        bind(List(4) { Line() }, null, false)
        settle(list)
        assertEquals(4, adapter.data.size)
        assertTrue(adapter.loadMoreModule.isEnableLoadMore)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.va) !== head)
        assertEquals(2, loads)
    }
}
