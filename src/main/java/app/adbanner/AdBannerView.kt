/*
 * Shows a single ad in a banner. onFinishInflate looks up the child views. tryBindAd checks that
 * the ad exists and that its Activity is still alive, then lets inflateMultiAdView fill the views
 * and attaches the ad to this view. A main-looper Handler runs a countdown that ticks once a
 * second and calls a finish callback at zero; a touch or detaching from the window stops it early.
 * showGoods builds a goods carousel that shows the neighbouring pages at its sides, and its page
 * changes drive the indicator dots and onGoodsSelected.
 */
package app.adbanner

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import app.adcallback.AdCallback
import app.adcore.AdModel
import app.attrs.ThemeAttrs
import util.DensityUtil
import goods.AdGoodsItem
import adapter.GoodsAdapter
import app.transformer.GoodsPageTransformer

import com.ixvonex.ad.ad_one.R
import com.ixvonex.ad.ad_one.sdk.ui.indicatior.IndicatorView
import com.ixvonex.base_impl.R.attr

import kotlin.math.abs
import kotlin.math.max

/**
 * Subclasses supply inflateMultiAdView. Each view reference stays null if the inflated layout lacks its id.
 */
abstract class AdBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var adIconView: ImageView? = null
    var adHeadLineView: TextView? = null
    var adBodyView: TextView? = null
    var adCallToActionView: View? = null
    var layoutInteractAction: View? = null
    var countDownView: TextView? = null
    var adInteractAction: ImageView? = null
    var priceView: TextView? = null
    var originPriceView: TextView? = null
    var discountView: TextView? = null
    var goodsBanner: ViewPager2? = null
    var indicatorDot: IndicatorView? = null
    var adListView: RecyclerView? = null
    /**
     * Bound to the main looper, so countdown ticks always change views on the UI thread, whichever
     * thread started them.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var finishedCallback : (()->Unit)? = null
    private var countDown: Int = 0
    private val countDownTask = object : Runnable {
        override fun run() {
            // With countDown 3 the label shows 3, 2 and 1, one second apart. The fourth run, about
            // three seconds after the start, hides the label and calls finishedCallback.
            if (countDown > 0) {
                handler.postDelayed(this, 1000)
                countDownView?.text = context.getString(R.string.ms, countDown.toString())
                countDown--
            } else {
                countDownView?.visibility = View.GONE
                finishedCallback?.invoke()
            }
        }
    }

    fun stopCountDown() {
        handler.removeCallbacks(countDownTask)
    }

    /**
     * Hook that receives the first item as soon as showGoods runs, then each newly selected page's
     * item. It does nothing unless overridden.
     */
    open fun onGoodsSelected(adGoodsItem: AdGoodsItem) {

    }

    /**
     * If seconds is null or not positive, the label is only hidden and finished is never called.
     */
    fun startCountDown(seconds: Int?, finished:()->Unit) {
        if (seconds != null && seconds > 0) {
            countDownView?.visibility = View.VISIBLE
            countDown = seconds
            finishedCallback = finished
            // Removes any tick still pending from an earlier start, so that two chains cannot
            // count down the same counter.
            stopCountDown()
            handler.post(countDownTask)
        } else {
            countDownView?.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this the posted task keeps running after detach and still calls the finish
        // callback.
        stopCountDown()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        adHeadLineView = findViewById(R.id.c)
        adBodyView = findViewById(R.id.v)
        adCallToActionView = findViewById(R.id.b)
        adIconView = findViewById(R.id.ch)
        countDownView = findViewById(R.id.ra)
        adInteractAction = findViewById(R.id.ms)
        layoutInteractAction = findViewById(R.id.w2)
        priceView = findViewById(R.id.gc)
        discountView = findViewById(R.id.rj)
        originPriceView = findViewById(R.id.my)
        goodsBanner = findViewById(R.id.q7)
        indicatorDot = findViewById(R.id.tn)
        adListView = findViewById(R.id.qt)
    }

    /**
     * Cancels a visible countdown without calling finishedCallback. It returns the superclass
     * result, so touch routing is unchanged.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (countDownView?.visibility == View.VISIBLE) {
            stopCountDown()
            countDownView?.visibility = View.GONE
        }
        return super.onInterceptTouchEvent(event)
    }

    abstract fun inflateMultiAdView(
        ad: AdModel,
        newSkiTime: Int?,
        forceSkiable: Boolean,
        newSkip: AdCallback<AdModel>?
    )

    /**
     * Returns false without touching any view when ad is null or when the context is an Activity
     * that is destroyed or finishing. A context that is not an Activity skips both checks.
     */
    fun tryBindAd(ad: AdModel?, newSkiTime: Int?, forceSkiable: Boolean,newSkip: AdCallback<AdModel>? ): Boolean {
        if (ad == null) {
            return false
        }
        if ((context as? Activity)?.isDestroyed == true) {
            return false
        }

        if ((context as? Activity)?.isFinishing == true){
            return false
        }

        inflateMultiAdView(ad, newSkiTime, forceSkiable, newSkip)

        // Attached only after inflateMultiAdView has filled the views.
        ad.attachView(this)
        return true
    }

    /** Called by a layout once it has filled its views: styles them. */
    fun onAdInflated() = applyStyle()

    /**
     * Gives the call-to-action a background with 2dp rounded corners in the theme colour attr.ch,
     * and uses the same colour for the selected indicator dot. Views that are absent are skipped.
     */
    fun applyStyle() {
        adCallToActionView?.let {
            val drawable = GradientDrawable().apply {
                cornerRadius = DensityUtil.dpToPxFloat(2f)
                setColor(ThemeAttrs.resolveColor(it.context, attr.ch))
            }
            it.background = drawable
        }

        indicatorDot?.setSelectedColor(ThemeAttrs.resolveColor(context, attr.ch))
    }

    fun showGoods(ad: AdModel, goodsList: List<AdGoodsItem>) {
        // An empty list leaves the pager without an adapter and the indicator unset.
        if (goodsList.isEmpty()) {
            return
        }
        indicatorDot?.setup(goodsList.size, 0)
        // Reported before the pager is built, so the first item counts as selected at once.
        onGoodsSelected(goodsList[0])
        // Posting waits for layout, so the pager's width and height are measured before the
        // padding is worked out.
        goodsBanner?.post {
            goodsBanner?.let { viewPager ->
                val pagePadding = max(DensityUtil.dpToPx(30), (viewPager.width - viewPager.height) / 2)
                // Set before setupGoodsBanner so that it takes the horizontal padding branch.
                viewPager.orientation = RecyclerView.HORIZONTAL
                setupGoodsBanner(viewPager, pagePadding, pagePadding, DensityUtil.dpToPx(12))
                // Keeps one page built on each side, so the neighbouring pages are drawn in the
                // padding.
                viewPager.offscreenPageLimit = 1
                viewPager.adapter = GoodsAdapter(goodsList) { item ->
                    ad.onGoodsClick(viewPager.context, item)
                }
                viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        indicatorDot?.onPageScrolled(
                            position,
                            positionOffset,
                            positionOffsetPixels
                        )
                    }

                    override fun onPageSelected(position: Int) {
                        // The adapter is built from the same goodsList, so the position indexes it
                        // directly.
                        onGoodsSelected(goodsList[position])
                        indicatorDot?.onPageSelected(position)
                    }
                })
            }
        }
    }

    // Pads the inner RecyclerView so that neighbouring pages stay visible at the sides.
    fun setupGoodsBanner(viewPager2: ViewPager2, startPadding: Int, endPadding: Int, pageMargin: Int) {
        // Applies the margin transformer first, then GoodsPageTransformer.
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(pageMargin))
        transformer.addTransformer(GoodsPageTransformer())
        viewPager2.setPageTransformer(transformer)
        // Depends on the first child of ViewPager2 being its RecyclerView; any other child throws
        // ClassCastException.
        val view = viewPager2.getChildAt(0) as RecyclerView
        if (viewPager2.orientation == ViewPager2.ORIENTATION_VERTICAL) {
            view.setPadding(
                viewPager2.paddingStart,
                startPadding + abs(pageMargin),
                viewPager2.paddingEnd,
                endPadding + abs(pageMargin)
            )
        } else {
            // With padding 240 and a 36px margin, the left and right padding are 276 each, and the
            // top and bottom keep the pager's own padding. abs keeps a negative margin from
            // shrinking the padding.
            view.setPadding(
                startPadding + abs(pageMargin),
                viewPager2.paddingTop,
                endPadding + abs(pageMargin),
                viewPager2.paddingBottom
            )
        }
        // Lets pages draw inside the padded area instead of being clipped at its edge.
        view.clipToPadding = false
    }
}
