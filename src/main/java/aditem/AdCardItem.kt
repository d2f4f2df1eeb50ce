/*
 * Renders one feed ad card: it loads its ad lazily on bind, picks a layout by style, and sets the
 * padding and an optional delayed reveal.
 */
package aditem

import admodel.FeedAd
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.adbanner.AdBannerView
import util.DensityUtil
import cardlist.CardItem
import com.ixvonex.plus.R

/**
 * A feed ad card: asks [loader] for its ad when first shown and shows it in the layout of its style. A [deferred]
 * card shows its ad only once the controller marks it [adLoaded]; without an ad the card takes no room.
 */
open class AdCardItem(
    val functionKey: String,
    private val deferred: Boolean,
    private val compact: Boolean,
    private val displayDelay: Long,
    private val loader: (() -> FeedAd?)?,
    private var style: Int
) : CardItem<FrameLayout>() {
    var ad: FeedAd? = null
        private set
    var adLoaded = false

    fun setItemStyle(style: Int) { this.style = style }

    override fun getLayoutRes() = R.layout.item_ad

    override fun createBinding(itemView: View) = itemView as FrameLayout

    override fun bind(binding: FrameLayout, position: Int, payloads: List<Any>) {
        // The loader runs only while no ad is held, so later binds reuse the first ad it returned;
        // a null result is retried on the next bind.
        if (ad == null) ad = loader?.invoke()
        // Clears the view left by an earlier bind before a new one is added.
        binding.removeAllViews()
        // adLoaded is read only here, so a deferred card must be rebound after it is set.
        val shown = ad?.takeIf { !deferred || adLoaded }
        binding.visibility = if (shown == null) View.GONE else View.VISIBLE
        if (shown == null) return
        // Out-of-range styles are clamped, so 7 uses the small goods layout and -1 the big general
        // one.
        val layout = STYLES[style.coerceIn(0, STYLES.lastIndex)]
        val view = LayoutInflater.from(binding.context).inflate(layout, binding, false) as AdBannerView
        binding.addView(view)
        val padding = if (compact) 0 else DensityUtil.dpToPx(12)
        binding.setPadding(padding, 0, padding, 0)
        view.tryBindAd(shown, null, false, null)
        if (displayDelay > 0) {
            // INVISIBLE keeps the card's space while it is hidden, so the feed does not jump when
            // the card appears.
            binding.visibility = View.INVISIBLE
            binding.postDelayed({ binding.visibility = View.VISIBLE }, displayDelay)
        }
    }

    companion object {
        const val STYLE_BIG = 0
        const val STYLE_SMALL = 1
        /** The layouts of the styles: big, small, big goods, small goods. */
        val STYLES = intArrayOf(R.layout.ad_big_general, R.layout.ad_small_general, R.layout.ad_big_goods, R.layout.ad_small_goods)
    }
}
