/*
 * Checks the list's error rows and pre-load row as shown in a real RecyclerView. The error rows
 * show their texts, pass retry taps to the given callback, start the account page or the feedback
 * page on help taps with the source as an extra, and each logs a show under ViewDataHolder. show
 * builds a fresh list, lays it out at 480 by 1600 and drains the main looper, so binding and
 * attaching have happened when it returns.
 */
package listitem

import account.AccountPage
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.buried_point_interface.transmit.LanvoTixTransmit
import com.ixvonex.page.list_business_impl.R
import feedback.FeedbackEntry
import groupadapter.ItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ListItemsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun show(vararg rows: DiffItem<*>): RecyclerView = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        adapter = ItemAdapter().also { it.update(rows.toList()) }
        activity.setContentView(this)
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Finds a view by id inside the row at the given child position.
     */
    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id)

    @Test
    fun errorRowsShowTheirTextsAndPassRetryAndHelpTaps() {
        var retries = 0
        // The callbacks add 1 and 10, so a total of 11 shows that each row's retry ran exactly
        // once.
        val list = show(
            ChildrenErrorItem(LanvoTixTransmit()) { retries++ },
            ParseFailItem(LanvoTixTransmit()) { retries += 10 }
        )
        assertEquals(activity.getString(R.string.children_error_message), list.text(0, R.id.message).text)
        assertEquals(activity.getString(R.string.children_account_help), list.text(0, R.id.help_text).text)
        assertEquals(activity.getString(R.string.parse_fail_message), list.text(1, R.id.message).text)
        assertEquals(activity.getString(R.string.retry), list.text(1, R.id.retry_button).text)
        assertEquals(activity.getString(R.string.parse_fail_feedback), list.text(1, R.id.help_text).text)
        list.text(0, R.id.retry_button).performClick()
        list.text(1, R.id.retry_button).performClick()
        assertEquals(11, retries)
        list.text(0, R.id.help_text).performClick()
        // Help on the children error row starts the account page, with the reason as the from
        // extra.
        val account = shadowOf(activity).nextStartedActivity
        assertEquals(AccountPage.ACTION, account.action)
        assertEquals("children_account_error", account.getStringExtra("from"))
        list.text(1, R.id.help_text).performClick()
        // Help on the parse failure row starts the feedback page, with the source extra.
        val feedback = shadowOf(activity).nextStartedActivity
        assertEquals(FeedbackEntry.ACTION, feedback.action)
        assertEquals("parse_fail", feedback.getStringExtra("source"))
        // One show log per row: two rows, two logs.
        assertEquals(2, ShadowLog.getLogsForTag("ViewDataHolder").count { "action=show" in it.msg })
    }

    @Test
    fun preLoadMoreRowAsksForMoreWhenAttached() {
        var asked = 0
        show(PreLoadMoreItem { asked++ })
        assertEquals(1, asked)
    }
}
