/*
 * Checks that the home feed shows native ad cards only at the slots set in remote config, and only
 * once an ad has been filled. launch builds MainActivity, runs 3 s of main-looper time, drains the
 * AdProxy handler's looper and idles once more. It then returns the list of the current pager
 * page. AdLoader.clear resets fills after each test.
 */
package trendinglist

import adload.AdLoader
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ad.proxy.AdProxy
import com.ixvonex.plus.R
import com.ixvonex.plus.main.MainActivity
import nativead.NativeAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import services.AppServices
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeListAdsTest {
    /**
     * With the default of 0 this runs only tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The shown home page's list, once the slots' timers ran. */
    private fun launch(): RecyclerView {
        AppServices.app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle(3000)
        shadowOf(AdProxy.handler.looper).idle()
        idle()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        val page = activity.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("f${pager.adapter!!.getItemId(pager.currentItem)}")!!
        return page.requireView().findViewById(R.id.recycler)
    }

    @After fun clear() = AdLoader.clear()

    @Test fun theHomeListShowsAnAdCardAtEachConfiguredSlotOnlyOnceAnAdIsLoaded() {
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
            .putString("home_feed_positions", "0").putString("home_feed_ad_positions", "1").commit()
        // A slot's row sits one adapter position after the slot, so slot 0 is at position 1. The
        // list scrolls there first so the holder exists.
        fun row(list: RecyclerView, slot: Int): View {
            list.scrollToPosition(slot + 1)
            idle()
            return list.findViewHolderForAdapterPosition(slot + 1)!!.itemView
        }
        val empty = launch()
        // Without fills, both slot rows exist but are GONE.
        assertEquals("no ad, no card", listOf(View.GONE, View.GONE), listOf(row(empty, 0).visibility, row(empty, 1).visibility))
        // Fills are keyed by placement and by tab with slot, and the fresh launch below picks them
        // up.
        AdLoader.fillNative("home_feed", "trending/0", NativeAd("Timed ad"))
        AdLoader.fillNative("home_feed_ad", "trending/1", NativeAd("Slot ad"))
        val list = launch()
        assertEquals("Timed ad", row(list, 0).findViewById<TextView>(R.id.c).text.toString())
        assertEquals("Slot ad", row(list, 1).findViewById<TextView>(R.id.c).text.toString())
    }
}
