/*
 * Checks the goods adapters without a RecyclerView: bindAt creates and binds a holder directly, so
 * each row can be read alone. GoodsListAdapter is tested for platform styling, taps and show
 * logging, GoodsMarginAdapter for its container margins, and LoopGoodsAdapter for how its virtual
 * positions map onto the real goods.
 */
package goods.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import util.DensityUtil
import com.ixvonex.product.R
import model.Goods
import model.GoodsType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GoodsAdaptersTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val lazada = Goods("1", "Phone", "$9", "$12", "lazada")
    private val campaign = Goods("2", "Sale", "$1", null, "shopee", GoodsType.CAMPAIGN)
    private val other = Goods("3", "Case", "$2", null, "shopee")
    private var clicked: Goods? = null

    /**
     * Uses a bare FrameLayout as parent and the view type of the position, just as a RecyclerView
     * would pass them.
     */
    private fun <VH : RecyclerView.ViewHolder> RecyclerView.Adapter<VH>.bindAt(position: Int): View {
        val holder = onCreateViewHolder(FrameLayout(activity), getItemViewType(position))
        onBindViewHolder(holder, position)
        return holder.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)
    /**
     * The container's start and end margins, in pixels.
     */
    private fun View.margins() = (findViewById<View>(R.id.container).layoutParams as ViewGroup.MarginLayoutParams).let { listOf(it.marginStart, it.marginEnd) }
    /**
     * Converts dp values with the same helper the adapters are compared against, so the expected
     * values follow the screen density.
     */
    private fun dp(vararg values: Int) = values.map { DensityUtil.dpToPx(it) }

    @Test fun listRowsTakeThePlatformsBadgeStyleAndReportTaps() {
        val adapter = GoodsListAdapter(listOf(lazada, other)) { clicked = it }
        val rows = listOf(adapter.bindAt(0), adapter.bindAt(1))
        assertEquals(listOf("Phone", "$9"), listOf(rows[0].text(R.id.title).text.toString(), rows[0].text(R.id.price).text.toString()))
        // The lazada item gets the lazada badge color; the shopee item gets the default one.
        assertEquals(listOf(activity.getColor(R.color.lazada_badge_text), activity.getColor(R.color.default_badge_text)),
            rows.map { it.text(R.id.badge_text).currentTextColor })
        rows[1].findViewById<View>(R.id.container).performClick()
        assertSame(other, clicked)
        // One goods_show log for each of the two bound rows.
        assertEquals(2, ShadowLog.getLogsForTag("EventLogger").count { it.msg.startsWith("goods_show") })
    }

    @Test fun marginsFollowCompactnessAndItemCount() {
        // Compact with two goods gives 14 and 46 dp, non-compact gives none, and compact with a
        // single item gives 12 on both sides.
        assertEquals(dp(14, 46), GoodsMarginAdapter(true, listOf(lazada, other), null).bindAt(0).margins())
        assertEquals(dp(0, 0), GoodsMarginAdapter(false, listOf(lazada, other), null).bindAt(0).margins())
        assertEquals(dp(12, 12), GoodsMarginAdapter(true, listOf(lazada), null).bindAt(0).margins())
    }

    @Test fun loopPositionsMapToRealGoods() {
        val adapter = LoopGoodsAdapter(listOf(lazada, campaign, other), { false }) { clicked = it }
        // Three goods become 1500 positions, and position 7 maps to real index 1.
        assertEquals(1500, adapter.itemCount)
        assertEquals(1, adapter.toRealPosition(7))
        val product = adapter.bindAt(3)
        // Position 3 shows the first good, and the indicator counts from one: 1/3.
        assertEquals("1/3", product.text(R.id.indicator).text.toString())
        assertEquals(activity.getColor(R.color.lazada_button_text), product.text(R.id.button).currentTextColor)
        assertEquals(dp(14, 46), product.margins())
        val card = adapter.bindAt(4)
        assertEquals("2/3", card.text(R.id.indicator).text.toString())
        // The campaign good at position 4 is a card, shown as 2/3 and with no badge.
        assertEquals(View.GONE, card.findViewById<View>(R.id.badge).visibility)
        card.findViewById<View>(R.id.container).performClick()
        assertSame(campaign, clicked)
        val single = LoopGoodsAdapter(listOf(other), { true }, null)
        // A single good gives a count of 1, and position 5 maps to index 0.
        assertEquals(listOf(1, 0), listOf(single.itemCount, single.toRealPosition(5)))
    }
}
