/*
 * Tests the feedback screen's rows: action and submit buttons, an empty spacer, a file row, a
 * selectable option, a text row, an entry row and a category row. show puts rows into a fixed 480
 * by 1600 list through the shared ItemAdapter, and settle measures, lays out and idles, which is
 * how a change made on an item after update reaches its view. shown walks a view tree and lists
 * the resource entry names of visible leaf views, so tests can check which parts of a layout used
 * by other modules' rows are visible.
 */
package app.feedback.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.module.feedback.R
import com.ixvonex.module.feedback_impl.entity.FirstOptionEntity
import com.xwray.groupie.Group
import entity.FeedbackEntity
import groupadapter.ItemAdapter
import model.FeedbackFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackRowsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * One adapter per test instance, reused by show, so adapter.update in a test acts on the list
     * that test built.
     */
    private val adapter = ItemAdapter()

    private fun show(vararg rows: Group): RecyclerView = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        // Without an item animator, a rebind or removal takes effect in the next layout pass with
        // no animation running.
        itemAnimator = null
        adapter = this@FeedbackRowsTest.adapter.also { it.update(rows.toList()) }
        activity.setContentView(this)
        settle()
    }

    private fun RecyclerView.settle() {
        // Exact specs give the list a definite size, so every row of these short lists is laid out
        // and child index equals adapter position.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun <T : View> RecyclerView.view(row: Int, id: Int) = getChildAt(row).findViewById<T>(id)

    /** The ids of the row's shown leaf views: its layout is shared with other modules' rows. */
    private fun shown(v: View): List<String> = when {
        // A hidden subtree adds nothing and a visible group with children recurses; any other
        // visible view adds its id's entry name, so every visible leaf must have an id.
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup && v.childCount > 0 -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> listOf(v.resources.getResourceEntryName(v.id))
    }

    @Test
    fun actionAndButtonRowsAnswerTapsAndTheButtonRebindsItsEnabledState() {
        var taps = ""
        val button = FeedbackButtonItem(object : FeedbackButtonItem.OnButtonClickListener {
            override fun onButtonClick() { taps += "button " }
        })
        val action = FeedbackActionItem(object : FeedbackActionItem.OnActionClickListener {
            override fun onActionTriggered() { taps += "action " }
        })
        val list = show(action, button, FeedbackEmptyItem())
        assertEquals(3, list.childCount)
        // Of the action row's shared layout only the button is visible.
        assertEquals(listOf("button"), shown(list.getChildAt(0)))
        assertEquals(listOf("Add file", "Submit"), (0..1).map { list.view<TextView>(it, R.id.button).text.toString() })
        list.view<View>(0, R.id.button).performClick()
        list.view<View>(1, R.id.button).performClick()
        // Taps arrive in click order: the action row first, then the submit button.
        assertEquals("action button ", taps)
        assertTrue(list.view<View>(1, R.id.button).isEnabled)
        // Changed on the item after binding; the settle below rebinds and the button must then be
        // disabled.
        button.setEnabled(false)
        list.settle()
        assertFalse(list.view<View>(1, R.id.button).isEnabled)
    }

    @Test
    fun fileRowHandsOnItsFileAndPositionAndSelectableRowItsContent() {
        val picked = mutableListOf<Any>()
        val file = FeedbackFile("/logs/today.txt")
        val fileItem = FeedbackFileItem("today.txt", file, object : FeedbackFileItem.OnFileClickListener {
            override fun onFileSelected(entity: FeedbackFile, position: Int) { picked += entity to position }
        })
        val list = show(FeedbackEmptyItem(), fileItem)
        assertEquals("today.txt", list.view<TextView>(1, R.id.file_name).text.toString())
        assertEquals(listOf("file_name", "button"), shown(list.getChildAt(1)))
        list.view<View>(1, R.id.button).performClick()
        // Position 1 because the empty row sits at 0.
        assertEquals(listOf<Any>(file to 1), picked)

        // Bound without a layout pass: Robolectric's legacy Paint never matches a precomputed text's parameters.
        val selectable = FeedbackSelectableItem(model.FeedbackOption(11, "Too slow"), "Too slow", false) { picked += it }
        // A separate adapter bound by hand into a throwaway parent, so no layout pass runs on this
        // row.
        val options = ItemAdapter().also { it.update(listOf(selectable)) }
        val holder = options.createViewHolder(FrameLayout(activity), options.getItemViewType(0))
        options.bindViewHolder(holder, 0)
        val row = holder.itemView
        assertEquals(listOf("text_view"), shown(row))
        assertFalse(row.isSelected)
        // The click hands on the option's content text, not the option object.
        row.performClick()
        assertEquals("Too slow", picked.last())
        // Each selection change is followed by an explicit rebind before isSelected is read.
        selectable.setSelected(true)
        options.bindViewHolder(holder, 0)
        assertTrue(row.isSelected)
        selectable.setSelected(false)
        options.bindViewHolder(holder, 0)
        assertFalse(row.isSelected)
    }

    @Test
    fun textEntryAndCategoryRowsShowTheirModelsAndTheEntryDropsItsIconWhenRecycled() {
        val text = FeedbackTextItem("Describe the problem")
        val list = show(
            text,
            FeedbackEntryItem(FeedbackEntity("Version", "1.2.0", R.drawable.rj)),
            FeedbackCategoryItem(FirstOptionEntity(1, "Playback", mapOf("en" to "Playback problems")))
        )
        assertEquals("Describe the problem", list.view<TextView>(0, R.id.text_view).text.toString())
        // The text row shows only its text; the entry row shows its thumbnail and title.
        assertEquals(listOf(listOf("text_view"), listOf("thumbnail", "title")), (0..1).map { shown(list.getChildAt(it)) })
        text.setText("Thanks")
        list.settle()
        assertEquals("Thanks", list.view<TextView>(0, R.id.text_view).text.toString())
        // The entry title joins the R.string.w text and the entry value with a colon.
        assertEquals("${activity.getString(R.string.w)}:1.2.0", list.view<TextView>(1, R.id.title).text.toString())
        val thumbnail = list.view<ImageView>(1, R.id.thumbnail)
        assertNotNull(thumbnail.drawable)
        // The category row is expected to show the text of its "en" entry, not its name
        // "Playback".
        assertEquals("Playback problems", list.view<TextView>(2, R.id.title).text.toString())
        // Emptying the adapter recycles the entry row; the thumbnail reference kept from before
        // shows its drawable cleared.
        adapter.update(emptyList())
        list.settle()
        assertNull(thumbnail.drawable)
    }

}
