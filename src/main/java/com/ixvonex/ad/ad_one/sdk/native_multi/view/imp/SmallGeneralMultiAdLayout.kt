/*
 * Binds a small native ad's icon, headline, body and call-to-action text, and tints the interact
 * icon according to isLoadAdapter. Tapping the interact layout calls onAccept when isLoadAdapter
 * is true and onReject otherwise. Tapping the whole view or the call-to-action button calls
 * ad.click with no goods item.
 */
package com.ixvonex.ad.ad_one.sdk.native_multi.view.imp

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import app.adbanner.AdBannerView
import com.ixvonex.base_impl.R
import nativead.NativeAd
import listener.AdListener
import imageloader.ImageLoader
import theme.tint

/**
 * 小尺寸普通广告
 */
class SmallGeneralMultiAdLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AdBannerView(context, attrs, defStyle) {

    override fun inflateMultiAdView(
        ad: NativeAd,
        timeOut: Int?,
        isLoadAdapter: Boolean,
        adControl: AdListener<NativeAd>?
    ) {
        adIconView?.takeIf {
            !ad.iconUrl().isNullOrEmpty()
        }?.let {
            ImageLoader.with(it).load(ad.iconUrl()).into(it)
        }
        adHeadLineView?.text = ad.headline()
        adBodyView?.text = ad.body()
        (adCallToActionView as? Button)?.text = ad.callToAction()
        // The same flag chooses both this tint and, in onInteractClick, accept versus reject, so
        // the icon matches the action a tap sends.
        adInteractAction?.tint(if (isLoadAdapter) R.attr.adInteractActionOn else R.attr.adInteractActionOff)
        layoutInteractAction?.setOnClickListener { v ->
            onInteractClick(isLoadAdapter, adControl, ad)
        }
        // This listener sits on the layout itself, so a tap that no child listener handles counts
        // as an ad click.
        setOnClickListener { v ->
            onAdClick(ad)
        }
        adCallToActionView?.setOnClickListener { v ->
            onCallToActionClick(ad)
        }
    }

    private fun onInteractClick(
        isLoadAdapter: Boolean,
        adControl: AdListener<NativeAd>?,
        ad: NativeAd
    ) {
        if (isLoadAdapter) {
            adControl?.onAccept(ad)
        } else {
            adControl?.onReject(ad)
        }
    }

    private fun onCallToActionClick(ad: NativeAd) {
        ad.click(context, null)
    }

    private fun onAdClick(ad: NativeAd) {
        ad.click(context, null)
    }
}
