/*
 * Tests HomeFilterBinder, a Groupie item that shows the primary and secondary home filters stored
 * in Prefs. It hides itself when its flag lambda returns false. The row is expected to read the
 * stored values when bound and to show All when no secondary value is stored. It must update its
 * text when a pref changes, without being rebound, and fill the list's full height.
 */
package app.page.filter

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.page.list_business_impl.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.Prefs
import services.AppServices

@RunWith(RobolectricTestRunner::class)
class HomeFilterBinderTest {
    @Test fun filterRowShowsTheValuesFollowsTheirChangesAndTheFlag() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Points AppServices at this activity's application before the row is bound.
        AppServices.app = activity.application
        Prefs.get(activity).edit().putString(HomeFilterSource.PRIMARY, "Music").commit()
        var shown = true
        // The lambda reads shown at each bind, so changing the variable and rebinding can hide the
        // row.
        val adapter = GroupAdapter<GroupieViewHolder>().apply { update(listOf(HomeFilterBinder { shown })) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.getChildAt(0)
        fun texts() = listOf(R.id.tv_primary, R.id.tv_secondary).map { row.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("Music", "All"), texts())
        // The single row takes the whole height of the RecyclerView.
        assertEquals(list.height, row.height)

        // No notify or idle follows this write, so the row must be observing the pref itself.
        Prefs.get(activity).edit().putString(HomeFilterSource.SECONDARY, "Live").commit()
        assertEquals(listOf("Music", "Live"), texts())

        shown = false
        // notifyItemChanged rebinds the row, which reads the flag again, and idling lets the
        // layout pass run.
        adapter.notifyItemChanged(0)
        shadowOf(Looper.getMainLooper()).idle()
        // The child is looked up again, since the rebind may have used a different view.
        assertEquals(View.GONE, list.getChildAt(0).visibility)
    }
}
