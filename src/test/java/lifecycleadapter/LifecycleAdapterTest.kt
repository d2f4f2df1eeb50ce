/*
 * Checks the item base classes behind ItemAdapter. BaseItem rows bind and unbind through their
 * typed binding and are diffed by isSameAs. LifecycleItemAdapter rows own a lifecycle that follows
 * their view: resumed while attached, back to created on detach and destroyed on unbind. Each test
 * drives one RecyclerView inside a Robolectric activity through show, which hands the adapter a
 * new list and forces a measure and layout so that binding, recycling and the lifecycle moves are
 * done when it returns.
 */
package lifecycleadapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import groupadapter.DiffItem
import groupadapter.ItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecycleAdapterTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val adapter = ItemAdapter()
    private val list = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        // With no item animator, changes take effect in the layout that show forces, instead of
        // waiting for animations.
        itemAnimator = null
        adapter = this@LifecycleAdapterTest.adapter
        activity.setContentView(this)
    }

    private fun show(vararg rows: DiffItem<*>) {
        adapter.update(rows.toList())
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
    }

    /**
     * Counts unbind calls so a test can see when its view was recycled. Rows with the same key are
     * the same item, so a new text shows up as a change rather than a removal and an insertion.
     */
    class Row(val key: String, val text: String) : BaseItem<TextView>() {
        var unbound = 0
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun createBinding(itemView: View) = itemView as TextView
        override fun bind(binding: TextView, position: Int, payloads: List<Any>) {
            binding.text = text
        }
        override fun unbind(binding: TextView) {
            unbound++
        }
        override fun isSameAs(other: DiffItem<*>) = other is Row && other.key == key
    }

    /**
     * Binds no data and relies only on the lifecycle handling it inherits.
     */
    class LiveRow : LifecycleItemAdapter<TextView>() {
        override fun getLayoutId() = android.R.layout.simple_list_item_1
        override fun createBinding(itemView: View) = itemView as TextView
    }

    @Test
    fun rowBindsIsDiffedBySameAsAndUnbindsWhenRecycled() {
        show(Row("a", "one"))
        assertEquals("one", (list.getChildAt(0) as TextView).text)
        val changes = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { changes += "changed $start" }
            override fun onItemRangeInserted(start: Int, count: Int) { changes += "inserted $start" }
            override fun onItemRangeRemoved(start: Int, count: Int) { changes += "removed $start" }
        })
        // Same key, new text: the diff reports a single change at position 0 and rebinds the
        // existing view.
        val two = Row("a", "two")
        show(two)
        assertEquals(listOf("changed 0"), changes)
        assertEquals("two", (list.getChildAt(0) as TextView).text)
        // Emptying the list recycles the view, and unbind runs once on the row that holds it at
        // that point, which is two, not the first row.
        show()
        assertEquals(1, two.unbound)
    }

    @Test
    fun boundRowIsResumedStoppedWhenDetachedDestroyedWhenUnboundAndRenewedOnRebind() {
        val row = LiveRow()
        show(row)
        // The registry exists only once the row is bound, and it is resumed while the view is
        // attached.
        val first = row.lifecycleRegistry!!
        assertEquals(Lifecycle.State.RESUMED, row.lifecycle.currentState)
        val events = mutableListOf<Lifecycle.Event>()
        first.addObserver(LifecycleEventObserver { _, event -> events += event })
        // A new observer on a resumed registry is replayed the events up to RESUMED, so those are
        // cleared and only the events from the removal are checked.
        events.clear()
        show()
        // Removal detaches the view, which pauses and stops the registry, and then unbinds it,
        // which destroys it.
        assertEquals(listOf(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY), events)
        show(row)
        // Rebinding after the destroy gives the row a fresh registry instead of reusing the
        // destroyed one.
        assertNotSame(first, row.lifecycleRegistry)
        assertEquals(Lifecycle.State.RESUMED, row.lifecycle.currentState)
        // Detached, then bound again in place without an unbind: it resumes.
        @Suppress("UNCHECKED_CAST")
        row.onViewDetachedFromWindow(list.getChildViewHolder(list.getChildAt(0)) as BaseItem.ViewHolder<TextView>)
        // A detach alone takes the row back to CREATED, not DESTROYED.
        assertEquals(Lifecycle.State.CREATED, row.lifecycle.currentState)
        // notifyItemChanged makes the next layout bind the same holder again, and that bind brings
        // the lifecycle back to RESUMED.
        adapter.notifyItemChanged(0)
        show(row)
        assertEquals(Lifecycle.State.RESUMED, row.lifecycle.currentState)
    }
}
