/*
 * Binds a small goods ad: a formatted title, an interact icon tinted according to isLoadAdapter,
 * and a non-scrolling grid of goods. Tapping a grid item calls ad.click with that item. The
 * interact layout sends onAccept when isLoadAdapter is true and onReject otherwise.
 * calculateSpanCount sets the grid's column count from the number of items.
 */
package com.ixvonex.ad.ad_one.sdk.native_multi.view.imp

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import app.adbanner.AdBannerView
import com.ixvonex.ad.ad_one.R as AdR
import com.ixvonex.base_impl.R
import nativead.NativeAd
import adapter.GoodsAdapter
import listener.AdListener
import theme.tint
import goods.AdGoodsItem

/**
 * 小尺寸商品广告
 */
class SmallGoodsMultiAdLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AdBannerView(context, attrs, defStyle) {

    override fun inflateMultiAdView(
        ad: NativeAd,
        timeOut: Int?,
        isLoadAdapter: Boolean,
        control: AdListener<NativeAd>?
    ) {
        val title = ad.title()
        // With a null or empty title, the headline view keeps its previous text.
        if (!title.isNullOrEmpty()) {
            adHeadLineView?.text =
                context.getString(AdR.string.ad_headline_format, ad.title())
        }
        adInteractAction?.tint(if (isLoadAdapter) R.attr.adInteractActionOn else R.attr.adInteractActionOff)
        layoutInteractAction?.setOnClickListener {
            onInteractClick(isLoadAdapter, control, ad)
        }

        // A null goods list ends binding here; the interact listener above is already set.
        val goodsItemList = ad.goodsList() ?: return
        adListView?.let {
            it.adapter = GoodsAdapter(goodsItemList) { goodsItem ->
                ad.click(it.context, goodsItem)
            }
            // Vertical scrolling is switched off, so the grid never scrolls by itself. For
            // example, 7 items get 5 columns and fill two rows, and 2 items get 2 columns in one
            // row.
            it.layoutManager = object : GridLayoutManager(it.context, calculateSpanCount(goodsItemList)) {
                override fun canScrollVertically(): Boolean = false
            }
        }
    }

    private fun onInteractClick(
        isLoadAdapter: Boolean,
        control: AdListener<NativeAd>?,
        ad: NativeAd
    ) {
        if (isLoadAdapter) {
            control?.onAccept(ad)
        } else {
            control?.onReject(ad)
        }
    }

    // Fewer than three items get one column each (an empty list one column); otherwise the grid
    // has five columns.
    fun calculateSpanCount(list: List<AdGoodsItem>): Int {
        return if (list.size < 3) {
            list.size.coerceAtLeast(1)
        } else {
            // Five columns apply from 3 items upward, so 3 or 4 items leave empty cells in a
            // single row.
            5
        }
    }
}
