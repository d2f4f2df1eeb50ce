/*
 * Checks the feedback option rows and the expandable title and entity rows inside Groupie
 * ExpandableGroups. show() puts the given groups in a RecyclerView set as the activity's content
 * and lays it out; tap() clicks a child by index and lays out again, so childCount always matches
 * the rows shown. Both listeners append to the shared events list, and the EventLogger log shows
 * what was tracked and in which order.
 */
package feedback.ui

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.module.feedback.R
import com.ixvonex.module.feedback_impl.entity.FirstOptionEntity
import com.ixvonex.module.feedback_impl.entity.SecondOptionEntity
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.Group
import entity.FeedbackEntity
import feedbacklistener.FeedbackClickListener
import feedbacklistener.OptionClickListener
import groupadapter.ItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FeedbackOptionsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity, events and
     * listeners.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private val options = object : OptionClickListener {
        override fun onOptionClick(first: FirstOptionEntity, second: SecondOptionEntity?) {
            events += "option ${first.id} ${second?.id}"
        }
    }
    private val clicks = object : FeedbackClickListener {
        override fun onEntityClick(entity: FeedbackEntity) {
            // Also records the newest EventLogger message at the time of the call, which shows
            // whether tracking ran before the entity was handed on.
            events += "entity ${entity.title} after ${logs().lastOrNull()}"
        }

        override fun onTitleClick(textRes: Int) {
            events += "title $textRes"
        }
    }

    private fun logs() = ShadowLog.getLogsForTag("EventLogger").map { it.msg }

    private fun show(vararg rows: Group): RecyclerView = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        // With no animator, expanding or collapsing changes the children at the next layout
        // instead of after an animation.
        itemAnimator = null
        adapter = ItemAdapter().also { it.update(rows.toList()) }
        activity.setContentView(this)
        settle()
    }

    private fun RecyclerView.settle() {
        // Exact 480 by 1600 pixel specs give a size that does not depend on the window, then the
        // main looper is drained.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun RecyclerView.tap(row: Int) {
        getChildAt(row).performClick()
        settle()
    }

    @Test
    fun firstOptionChoosesAnOptionWithoutSecondOptionsAndOtherwiseExpandsItsGroup() {
        val seconds = listOf(SecondOptionEntity(11, "Buffering"), SecondOptionEntity(12, "No sound"))
        val reason = FirstOptionEntity(1, "Playback", secondOptions = seconds)
        val group = ExpandableGroup(FirstOptionItem(reason, true, options))
        seconds.forEach { group.add(OptionPairItem(reason, it, options)) }
        // Other has no second options, and Playback's group holds its two second options under its
        // header.
        val list = show(FirstOptionItem(FirstOptionEntity(2, "Other", secondOptions = emptyList()), false, options), group)
        assertEquals("Other", list.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.divider).visibility)
        assertFalse(list.getChildAt(0).findViewById<View>(R.id.ch).isShown)
        // A first option with no second options is chosen at once, with second null, and logged as
        // chosen.
        list.tap(0)
        assertEquals(listOf("option 2 null"), events)
        assertEquals("feedback_option_click first=2 second=null chosen=true", logs().last())

        assertEquals(2, list.childCount)
        // Tapping Playback only expands it: 2 children become 4, the arrow turns to 90 degrees and
        // the log says not chosen.
        list.tap(1)
        assertEquals(4, list.childCount)
        assertEquals(90f, list.getChildAt(1).findViewById<View>(R.id.iv_arrow).rotation)
        assertEquals("feedback_option_click first=1 second=null chosen=false", logs().last())
        assertEquals("No sound", list.getChildAt(3).findViewById<TextView>(R.id.tv_title).text.toString())
        // Choosing No sound reports first 1 with second 12 and logs it as chosen.
        list.tap(3)
        assertEquals("option 1 12", events.last())
        assertEquals("feedback_option_click first=1 second=12 chosen=true", logs().last())
        // A second tap collapses the group back to 2 children and turns the arrow back to 0.
        list.tap(1)
        assertEquals(2, list.childCount)
        assertEquals(0f, list.getChildAt(1).findViewById<View>(R.id.iv_arrow).rotation)
        // Four taps but three log lines: the collapsing tap logs nothing.
        assertEquals(3, logs().count { it.startsWith("feedback_option_click") })
    }

    @Test
    fun titleTogglesItsGroupOrHandsOnItsTitleAndEntityIsTrackedBeforeItIsHandedOn() {
        // An expandable title opens its group; the other title, not expandable, hands its text
        // resource to the listener.
        val group = ExpandableGroup(ExpandableTitleItem(R.drawable.tn, R.string.w, clicks, expandable = true))
        group.add(EntityItem(FeedbackEntity("Account", "me@example.com"), clicks))
        val list = show(ExpandableTitleItem(R.drawable.rj, R.string.w, clicks), group)
        assertEquals(activity.getString(R.string.w), list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        list.tap(0)
        assertEquals(listOf("title ${R.string.w}"), events)

        list.tap(1)
        // Expanded, the group shows its entity as a third child and the end icon changes to rj.
        assertEquals(3, list.childCount)
        val end = list.getChildAt(1).findViewById<ImageView>(R.id.iv_end_icon)
        assertEquals(R.drawable.rj, shadowOf(end.drawable).createdFromResId)
        assertEquals("me@example.com", list.getChildAt(2).findViewById<TextView>(R.id.value).text.toString())
        list.tap(2)
        // The entity reaches the listener only after feedback_entity_click has been logged.
        assertEquals("entity Account after feedback_entity_click", events.last())
        list.tap(1)
        assertEquals(2, list.childCount)
        // Collapsing restores the tn icon on the same view.
        assertEquals(R.drawable.tn, shadowOf(end.drawable).createdFromResId)
        // Only the plain title and the entity reached the listener; the expandable title's taps
        // did not.
        assertEquals(2, events.size)
    }
}
