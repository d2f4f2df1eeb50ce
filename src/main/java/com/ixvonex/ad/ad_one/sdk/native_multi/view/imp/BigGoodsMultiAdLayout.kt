/*
 * Binds a goods ad: its icon and title, a countdown, and the goods list shown through showGoods.
 * onGoodsSelected refreshes the price, discount, struck-through original price and body for the
 * chosen item. A call-to-action tap clicks the item at the goods banner's current page. An
 * interact tap stops the countdown and reports onInteraction(ad, true).
 */
package com.ixvonex.ad.ad_one.sdk.native_multi.view.imp

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import app.adbanner.AdBannerView
import nativead.NativeAd
import listener.AdListener
import imageloader.ImageLoader
import goods.AdGoodsItem

class BigGoodsMultiAdLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AdBannerView(context, attrs, defStyle) {

    override fun inflateMultiAdView(
        ad: NativeAd,
        timeOut: Int?,
        isLoadAdapter: Boolean,
        control: AdListener<NativeAd>?
    ) {
        adIconView?.takeIf {
            !ad.iconUrl().isNullOrEmpty()
        }?.let {
            ImageLoader.with(it).load(ad.iconUrl()).into(it)
        }
        adHeadLineView?.text = ad.title()
        layoutInteractAction?.setOnClickListener {
            onInteractClick(ad, control)
        }
        startCountDown(timeOut) {
            control?.onInteraction(ad, false)
        }
        // With no goods list the method returns here, so the call-to-action listener and
        // onAdInflated are skipped even though the countdown has already started.
        val goodsItemList = ad.goodsList() ?: return
        showGoods(ad, goodsItemList)
        adCallToActionView?.setOnClickListener {
            onGoodsClick(ad, goodsItemList)
        }
        onAdInflated()
    }

    override fun onGoodsSelected(adGoodsItem: AdGoodsItem) {
        priceView?.text = adGoodsItem.price()
        discountView?.text = adGoodsItem.discount()
        originPriceView?.apply {
            text = adGoodsItem.originPrice()
            // OR-ing keeps the existing paint flags and adds the strike-through.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        adBodyView?.text = adGoodsItem.body()
    }

    private fun onInteractClick(ad: NativeAd, control: AdListener<NativeAd>?) {
        stopCountDown()
        control?.onInteraction(ad, true)
    }

    private fun onGoodsClick(ad: NativeAd, goodsItemList: List<AdGoodsItem>) {
        // The banner's current page is the index into goodsItemList. Without a banner the click is
        // dropped.
        val page = goodsBanner?.currentItem ?: return
        ad.click(context, goodsItemList[page])
    }
}
