// Stand-in for the ad SDK's native ad (the ad networks are not rebuilt): an ad that a caller filled in itself; an
// impression and a click are logged under the tag "NativeAd", and a click opens the ad's (or goods item's) link.
package nativead

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import goods.AdGoodsItem

class NativeAd(
    private val headline: String?,
    private val body: String? = null,
    private val callToAction: String? = null,
    private val iconUrl: String? = null,
    private val link: String? = null,
    private val goods: List<AdGoodsItem>? = null,
    private val title: String? = headline
) {
    /** The view the ad was shown in, once attached. */
    var attachedView: View? = null
        private set

    fun headline(): String? = headline
    fun title(): String? = title
    fun body(): String? = body
    fun callToAction(): String? = callToAction
    fun iconUrl(): String? = iconUrl
    fun goodsList(): List<AdGoodsItem>? = goods

    fun attachView(view: View) {
        attachedView = view
        Log.i("NativeAd", "impression $headline")
    }

    fun click(context: Context, goods: AdGoodsItem?) {
        val url = goods?.link() ?: link
        Log.i("NativeAd", "click $headline ${goods?.body() ?: ""} $url")
        if (url != null) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun onGoodsClick(context: Context, item: AdGoodsItem) = click(context, item)
}
