package imageloader

import android.view.View
import android.widget.ImageView

/**
 * The app's image loading. No image is fetched here (the app's image library is not part of this build): the view
 * keeps the address it is to show (tag R.id.image_url) and shows nothing.
 */
object ImageLoader {
    class Request internal constructor() {
        private var url: String? = null

        fun load(url: String?) = apply { this.url = url }

        fun into(view: ImageView) {
            view.setTag(com.ixvonex.page.list_business_impl.R.id.image_url, url)
            view.setImageDrawable(null)
        }
    }

    fun with(view: View) = Request()

    /** Drops the image a view shows. */
    fun clear(view: ImageView) = view.setImageDrawable(null)
}
