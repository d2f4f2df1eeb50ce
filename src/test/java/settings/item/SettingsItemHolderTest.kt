/*
 * Puts three SettingsItemHolder rows into a Groupie adapter on a RecyclerView, lays the list out
 * by hand and inspects the bound view holders. It checks the first and last flags, the entity on
 * the binding, the hidden divider on the last row, the keys that clicks report through
 * ItemListener, and the removal of the listener on unbind.
 */
package settings.item

import android.view.View
import android.view.View.MeasureSpec
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.module.settings_impl.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import lifecycleadapter.BaseItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settingsbinding.SettingsItemBinding
import settingsentity.ItemEntity
import settingslistener.ItemListener

@RunWith(RobolectricTestRunner::class)
class SettingsItemHolderTest {
    @Test fun rowsShowTheirEntityMarkFirstAndLastReportTheirKeyAndUnbindDropsTheListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val keys = mutableListOf<String>()
        val listener = object : ItemListener {
            override fun onItemClick(key: String) { keys += key }
        }
        // Every row gets the same count, 3, along with its own entity and the shared listener.
        val rows = listOf("a", "b", "c").map { SettingsItemHolder(ItemEntity(it, "Title $it"), 3, listener) }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = GroupAdapter<GroupieViewHolder>().apply { update(rows) }
        }
        activity.setContentView(list)
        // Measures and lays out at 800 by 1200 so that all three rows exist as children before
        // getChildAt reads them.
        list.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1200, MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 1200)
        @Suppress("UNCHECKED_CAST")
        val holders = (0..2).map { list.getChildViewHolder(list.getChildAt(it)) as BaseItem.ViewHolder<SettingsItemBinding> }
        // Only row 0 is marked first, and only row 2 is marked last.
        assertEquals(listOf(true to false, false to false, false to true), holders.map { it.binding.first to it.binding.last })
        assertEquals("Title b", holders[1].binding.item!!.title)
        assertEquals(View.GONE, holders[2].itemView.findViewById<View>(R.id.divider).visibility)
        // Clicks c and then a, so the keys show that each row reports its own key, in click order.
        holders[2].binding.itemLayout.performClick()
        holders[0].binding.itemLayout.performClick()
        assertEquals(listOf("c", "a"), keys)
        rows[0].unbind(holders[0])
        assertFalse(holders[0].binding.itemLayout.hasOnClickListeners())
    }
}
