/*
 * Binds a native ad's icon, headline, body, goods and call-to-action text, starts a countdown and
 * then calls onAdInflated. An interact tap stops the countdown and reports onInteraction(ad,
 * true). The countdown callback reports onInteraction(ad, false). A call-to-action tap calls
 * ad.click with no goods item.
 */
package com.ixvonex.ad.ad_one.sdk.native_multi.view.imp

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.adbanner.AdBannerView
import nativead.NativeAd
import listener.AdListener
import imageloader.ImageLoader

class BigGeneralMultiAdLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AdBannerView(context, attrs, defStyle) {

    override fun inflateMultiAdView(
        ad: NativeAd,
        timeOut: Int?,
        isLoadAdapter: Boolean,
        adControl: AdListener<NativeAd>?
    ) {
        // The icon loads only when the view exists and the URL is non-empty. Otherwise the view
        // keeps whatever it already shows.
        adIconView?.takeIf {
            !ad.iconUrl().isNullOrEmpty()
        }?.let {
            ImageLoader.with(it).load(ad.iconUrl()).into(it)
        }
        adHeadLineView?.text = ad.headline()
        layoutInteractAction?.setOnClickListener { v ->
            onInteractClick(ad, adControl)
        }
        adBodyView?.text = ad.body()

        ad.goodsList()?.let { goodsItemList ->
            showGoods(ad, goodsItemList)
        }
        (adCallToActionView as? TextView)?.text = ad.callToAction()
        adCallToActionView?.setOnClickListener { v ->
            onAdClick(ad)
        }
        startCountDown(timeOut) {
            adControl?.onInteraction(ad, false)
        }
        onAdInflated()
    }

    private fun onInteractClick(ad: NativeAd, adControl: AdListener<NativeAd>?) {
        stopCountDown()
        adControl?.onInteraction(ad, true)
    }

    private fun onAdClick(ad: NativeAd) {
        ad.click(context, null)
    }
}
