/*
 * Tests the home feed ad flow: HomeAdCardFactory placing ad slots across pages of cards, the
 * controllers turning a ready NativeAd into a card, and a card keyed by a uuid that loads its ad
 * once shown. The config helper writes remote_config values the code reads, and idle advances the
 * main looper by a given time. JUnit builds a new instance, and with it a new activity, for every
 * test.
 */
package app.feed.ads

import adload.AdLoader
import adtimer.AdTimer
import aditems.SmallAdCardItem
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.proxy.AdProxy
import cardlist.CardAdapter
import cardtype.CardType.BIG
import cardtype.CardType.SMALL
import com.ixvonex.ad.adbusiness.recyclerad.card.HomeFeedAdItem
import com.ixvonex.plus.R
import nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import tortaria.HomeAdCardFactory
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FeedAdsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Int values go through putInt and every other value is cast to String, so only Int and String
     * pairs work.
     */
    private fun config(vararg values: Pair<String, Any>) = RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0)
        .edit().apply { values.forEach { (k, v) -> if (v is Int) putInt(k, v) else putString(k, v as String) } }.commit()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test fun buildCardMapPlacesSlotsByPositionsAndIntervalAcrossPages() {
        // Positions count both cards and inserted slots within the page: with a slot at 2 and
        // three cards between slots, the 10-card page gets slots at 2, 6 and 10, taking the types
        // of cards 1, 4 and 7 (BIG, SMALL, SMALL).
        config("home_feed_ad_positions" to "2", "home_feed_ad_interval" to 3)
        val factory = HomeAdCardFactory()
        val page = List(10) { if (it == 4 || it == 7) SMALL else BIG }
        assertEquals("each slot takes the card before it", mapOf(2 to BIG, 6 to SMALL, 10 to SMALL), factory.buildCardMap(page, false, 0, "tab", 0))
        // pendingCount goes 1, 2, 3 over the three calls, one per call rather than one per slot.
        assertEquals(1, factory.pendingCount)
        val next = List(5) { if (it == 3) SMALL else BIG }
        // Spacing carries over between pages: the first page ended with two cards after its last
        // slot, so one more card comes before the slot at 1 (BIG); three cards later the slot at 5
        // takes the SMALL card 3.
        assertEquals(mapOf(1 to BIG, 5 to SMALL), factory.buildCardMap(next, true, 10, "tab", 0))
        assertEquals(2, factory.pendingCount)
        // One card followed the previous slot, so after BIG and SMALL the slot lands at 2 and
        // takes SMALL.
        assertEquals("a slot right after the page's last card", mapOf(2 to SMALL), factory.buildCardMap(listOf(BIG, SMALL), true, 15, "tab", 0))
        assertEquals(3, factory.pendingCount)
    }

    @Test fun aReadyAdMakesACardOfItsTypeThatShowsIt() {
        val adapter = CardAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        val ad = NativeAd("Head", "Body", "Install")
        // Both controllers turn the same ad of type SMALL into a SmallAdCardItem whose view shows
        // the headline.
        val cards = listOf(PlainFeedAdController().createAdCard(ad, SMALL)!!, HomeFeedAdController().createAdCard(ad, SMALL)!!)
        adapter.update(cards)
        idle()
        for ((i, card) in cards.withIndex()) {
            assertTrue(card is SmallAdCardItem)
            assertEquals("Head", list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.c).text.toString())
        }
    }

    @Test fun uuidCardLoadsItsAdWhenShownAndShowsItAfterTheRefresh() {
        config("home_feed_positions" to "3")
        val controller = HomeFeedAdController()
        val adapter = CardAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        val ad = NativeAd("Head", "Body", "Install")
        // A uuid with no filled ad still yields a card, but its row stays hidden.
        val empty = controller.createUuidCard("none", BIG)!!
        AdLoader.fillNative("home_feed", "u1", ad)
        val card = controller.createUuidCard("u1", BIG) as HomeFeedAdItem
        adapter.update(listOf(empty, card))
        idle()
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView as ViewGroup
        assertEquals("no ad, no card", View.GONE, row(0).visibility)
        assertSame(ad, card.ad)
        // A card made after fillNative holds the ad at once, yet its row stays hidden until the
        // refresh below; meanwhile the timer exists and an ad_feed event is logged.
        assertEquals("shown once checked", View.GONE, row(1).visibility)
        assertNotNull(AdTimer.instance)
        assertTrue(ShadowLog.getLogsForTag("EventLogger").any { it.msg.startsWith("ad_feed key=home_feed") })
        idle(3000)
        // Order matters: three seconds on the main looper, then AdProxy's own handler looper, then
        // the main looper again for the work posted back, after which the card is loaded and its
        // row shows the headline.
        shadowOf(AdProxy.handler.looper).idle()
        idle()
        assertTrue(card.adLoaded)
        assertEquals(View.VISIBLE, row(1).visibility)
        assertEquals("Head", row(1).findViewById<TextView>(R.id.c).text.toString())
    }
}
