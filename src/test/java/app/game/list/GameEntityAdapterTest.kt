/*
 * Binds two TabGameEntity rows with GameEntityAdapter, checks their titles and checks what a tap
 * starts, which depends on the entity's last field: "inside" starts VOPWActivity with the url in
 * key_url and the tab in from, "outside" starts an ACTION_VIEW intent on the url. Robolectric
 * records started activities, and nextStartedActivity hands them back in launch order.
 */
package app.game.list

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gamedb.TabGameEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameEntityAdapterTest {
    @Test fun rowsShowTheGamesAndATapLaunchesTheOneShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val games = listOf(TabGameEntity(1, 1, "Chess", "", "https://games.local/chess", "tab", "inside"),
            TabGameEntity(2, 2, "Go", "", "https://games.local/go", "tab", "outside"))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = GameEntityAdapter(games) }
        activity.setContentView(list)
        // Unspecified specs, then a 1000 by 1000 layout, make the list create both rows as
        // children.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        assertEquals(listOf("Chess", "Go"), (0..1).map { list.getChildAt(it).findViewById<TextView>(com.ixvonex.ad.adbusiness.R.id.title).text.toString() })
        list.getChildAt(0).performClick()
        val inside = shadowOf(activity).nextStartedActivity
        // Compares the class name after its last dot together with the two extras in one string.
        assertEquals("VOPWActivity https://games.local/chess tab", "${inside.component!!.shortClassName.substringAfterLast('.')} ${inside.getStringExtra("key_url")} ${inside.getStringExtra("from")}")
        list.getChildAt(1).performClick()
        val outside = shadowOf(activity).nextStartedActivity
        // The outside game's url goes in as the intent's data, not as an extra.
        assertEquals("${Intent.ACTION_VIEW} https://games.local/go", "${outside.action} ${outside.dataString}")
    }
}
