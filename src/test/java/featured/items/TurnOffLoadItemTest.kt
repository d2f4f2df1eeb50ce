/*
 * Checks that TurnOffLoadItem, shown through a Groupie adapter in a RecyclerView, binds its title,
 * message and button texts, hands RetryType.TurnOffLoad to its callback when the button is tapped,
 * and logs both a show and a click line for type turn_off. The list is set as the activity's
 * content and the main looper is idled so the row is laid out before it is read.
 */
package featured.items

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.module.featured_impl.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import retry.RetryType
import services.AppServices
import tracking.TrackingHelper

@RunWith(RobolectricTestRunner::class)
class TurnOffLoadItemTest {
    @Test fun rowShowsItsTextsAndItsButtonAsksToLoadAgain() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Set before the row binds, since the item reaches the app through AppServices.
        AppServices.app = activity.application
        val retries = mutableListOf<RetryType>()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // The callback only records each RetryType it receives.
            adapter = GroupAdapter<GroupieViewHolder>().apply { update(listOf(TurnOffLoadItem(TrackingHelper.create("featured")) { retries += it })) }
        }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.getChildAt(0)
        // Title, message and button texts, read from the single row.
        assertEquals(listOf("rj", "qt", "tn"), listOf(R.id.tv_title, R.id.tv_message, R.id.btn_action).map { row.findViewById<TextView>(it).text.toString() })
        row.findViewById<TextView>(R.id.btn_action).performClick()
        assertEquals(listOf(RetryType.TurnOffLoad), retries)
        val logs = ShadowLog.getLogsForTag("ViewDataHolder").map { it.msg }
        // Both the show logged on binding and the click logged on the tap must appear under the
        // ViewDataHolder tag.
        assertTrue(logs.any { "action=show type=turn_off" in it } && logs.any { "action=click type=turn_off" in it })
    }
}
