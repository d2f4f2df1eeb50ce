/*
 * Runs an EntityItem row and an EntityClickBinder row through the same inflate, bind, click and
 * unbind cycle against one listener. Each row must show its entity's title, pass its key to the
 * listener on click, and leave its view with no click listener once unbound.
 */
package app.ui.list

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.feed.entity.EntityClickBinder
import com.ixvonex.module.settings_impl.R
import lifecycleadapter.BaseItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settingsentity.ItemEntity
import settingslistener.ItemListener

@RunWith(RobolectricTestRunner::class)
class EntityItemTest {
    @Test fun entityRowsShowTheirEntityReportTheirKeyAndUnbindDropsTheListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val keys = mutableListOf<String>()
        val listener = object : ItemListener {
            override fun onItemClick(key: String) { keys += key }
        }
        val rows: List<BaseItem<*>> = listOf(EntityItem(ItemEntity("k1", "One"), listener), EntityClickBinder(ItemEntity("k2", "Two"), listener))
        for (row in rows) {
            // The list is typed with a star projection, so the cast to BaseItem<Any?> is needed
            // before createViewHolder, bind and unbind can be called with a holder.
            @Suppress("UNCHECKED_CAST")
            row as BaseItem<Any?>
            val view = LayoutInflater.from(activity).inflate(row.getLayout(), FrameLayout(activity), false)
            val holder = row.createViewHolder(view)
            row.bind(holder, 0)
            view.performClick()
            // The click has already run, so one recorded key means the first row with title "One",
            // and two keys mean the second row with "Two".
            assertEquals(if (keys.size == 1) "One" else "Two", view.findViewById<TextView>(R.id.title).text.toString())
            row.unbind(holder)
            assertFalse(view.hasOnClickListeners())
        }
        assertEquals(listOf("k1", "k2"), keys)
    }
}
