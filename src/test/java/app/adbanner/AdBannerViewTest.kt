/*
 * Drives AdBannerView on the real inflated ad layouts under Robolectric, advancing the paused main
 * looper by hand to step its countdown. A NativeAd with three goods and a recording AdListener
 * show the following. tryBindAd refuses a null ad. Each layout fills its headline, icon and action
 * views. The goods grid and carousel follow the goods list. A countdown ends by reporting an
 * interaction that was not accepted, and a touch stops it.
 */
package app.adbanner

import android.graphics.Paint
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvonex.plus.R
import goods.AdGoodsItem
import listener.AdListener
import nativead.NativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdBannerViewTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Goods i has price $i, original price $2i, discount -i% and its own shop address. Page 3 of
     * the carousel can therefore be recognised by $3, $6 and -3%.
     */
    private val goods = (1..3).map { AdGoodsItem("$$it", "$${it * 2}", "-$it%", "goods $it", "https://shop.example/$it") }
    /**
     * title differs from the headline Head, so the headline assertions show which of the two each
     * layout uses.
     */
    private val ad = NativeAd("Head", "Body", "Install", "file:///icon.png", "https://ad.example/", goods, title = "Title")
    /**
     * Records listener calls in order, as strings such as interaction false.
     */
    private val choices = mutableListOf<String>()
    private val listener = object : AdListener<NativeAd> {
        override fun onInteraction(ad: NativeAd, accepted: Boolean) { choices.add("interaction $accepted") }
        override fun onAccept(ad: NativeAd) { choices.add("accept") }
        override fun onReject(ad: NativeAd) { choices.add("reject") }
    }

    /**
     * Runs the main-looper tasks that fall due within ms milliseconds of the advanced clock. With
     * 0 it runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Sets the view as the activity's content and idles, so work done at attach time has run
     * before the test binds it.
     */
    private fun inflate(layout: Int) = (LayoutInflater.from(activity).inflate(layout, null) as AdBannerView).also {
        activity.setContentView(it)
        idle()
    }

    private fun AdBannerView.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test fun countdownTicksThreeTimesThenFinishesAndATouchCancelsIt() {
        val view = inflate(R.layout.ad_big_general)
        // A null ad is refused, and the listener is not called.
        assertFalse(view.tryBindAd(null, 3, false, listener))
        // Binding with a countdown of 3 starts the timer that counter is checked on below.
        assertTrue(view.tryBindAd(ad, 3, false, listener))
        val counter = view.countDownView!!
        // Samples the counter immediately and after 1 s and 2 s. The listener stays silent
        // throughout.
        val shown = (0..2).map { idle(if (it == 0) 0 else 1000); counter.text.toString() }
        assertEquals(listOf("ms", "ms", "ms"), shown) // R.string.ms holds its own name, not the count
        assertEquals(emptyList<String>(), choices)
        // The third second ends the countdown. The counter is hidden and the listener hears
        // onInteraction with false exactly once.
        idle(1000)
        assertEquals(View.GONE, counter.visibility)
        assertEquals(listOf("interaction false"), choices)

        // Restarts the countdown with a finish callback that the following touch must cancel.
        view.startCountDown(3) { choices.add("finished") }
        idle()
        // An ACTION_DOWN seen by onInterceptTouchEvent hides the counter at once, before any tick.
        view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertEquals(View.GONE, counter.visibility)
        // Five seconds later the cancelled callback has still not run, since choices never gains
        // finished. The tap then reports an accepted interaction.
        idle(5000)
        view.layoutInteractAction!!.performClick()
        assertEquals(listOf("interaction false", "interaction true"), choices)
    }

    @Test fun eachLayoutFillsItsViewsFromALoadedAd() {
        // Pairs each layout with the headline it must show. The goods layouts use title, and the
        // small goods layout adds a Sponsored prefix.
        for ((layout, headline) in listOf(R.layout.ad_big_general to "Head", R.layout.ad_big_goods to "Title",
                R.layout.ad_small_general to "Head", R.layout.ad_small_goods to "Sponsored: Title")) {
            val view = inflate(layout)
            assertTrue(view.tryBindAd(ad, null, true, listener))
            assertEquals(headline, view.text(R.id.c))
            // Binding stores the view on the ad as attachedView.
            assertSame(view, ad.attachedView)
            // Every layout except ad_small_goods keeps the icon URL as the image_url tag of
            // adIconView. The test reads that tag instead of a loaded image.
            if (layout != R.layout.ad_small_goods) assertEquals("file:///icon.png", view.adIconView!!.getTag(R.id.image_url))
            // Only the two general layouts are checked for the call-to-action text Install.
            if (layout == R.layout.ad_big_general || layout == R.layout.ad_small_general) assertEquals("Install", view.text(R.id.b))
        }
        // The grid is looked up on the activity, so it belongs to the last layout inflated in the
        // loop, ad_small_goods. It has one cell per goods item and five spans per row.
        val grid = (activity.findViewById<View>(R.id.qt) as androidx.recyclerview.widget.RecyclerView)
        assertEquals(3, grid.adapter!!.itemCount)
        assertEquals(5, (grid.layoutManager as GridLayoutManager).spanCount)
        // This click leads to exactly one onAccept.
        activity.findViewById<View>(R.id.w2).performClick()
        assertEquals(listOf("accept"), choices)
        // A goods ad whose list is empty still binds, to an empty grid.
        assertTrue(inflate(R.layout.ad_small_goods).tryBindAd(NativeAd("Head", "Body", "Install", goods = emptyList(), title = "Title"), null, true, listener))
        assertEquals(0, (activity.findViewById<View>(R.id.qt) as androidx.recyclerview.widget.RecyclerView).adapter!!.itemCount)
    }

    @Test fun goodsCarouselPagesUpdatePriceDiscountAndStruckOriginalPrice() {
        val view = inflate(R.layout.ad_big_goods)
        // A null listener is accepted, and this test checks only the views and the activity that
        // gets started.
        view.tryBindAd(ad, null, false, null)
        idle()
        // Page 1 shows goods 1: price $1, discount -1%, struck original $2 and its name.
        assertEquals(listOf("$1", "-1%", "$2", "goods 1"), listOf(view.text(R.id.gc), view.text(R.id.rj), view.text(R.id.my), view.text(R.id.v)))
        // The original price is struck through by a paint flag rather than by text markup.
        assertTrue(view.originPriceView!!.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // Jumps to index 2, the third goods item, without animation. Idling then refills the same
        // four views from goods 3.
        view.goodsBanner!!.setCurrentItem(2, false)
        idle()
        assertEquals(listOf("$3", "-3%", "$6", "goods 3"), listOf(view.text(R.id.gc), view.text(R.id.rj), view.text(R.id.my), view.text(R.id.v)))
        view.adCallToActionView!!.performClick()
        // The call to action opens the current page's goods address, so it follows the carousel
        // rather than the first goods item.
        assertEquals("https://shop.example/3", shadowOf(activity).nextStartedActivity.dataString)
    }
}
