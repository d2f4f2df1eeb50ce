package imageloader

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * The app's image loading. No image is fetched here (the app's image library is not part of this build): a request
 * shows its placeholder, or its error image when there is no address, and the view keeps the address it shows.
 */
object ImageLoader {
    class Request internal constructor() {
        private var url: String? = null
        @DrawableRes private var placeholder = 0
        @DrawableRes private var error = 0

        fun load(url: String?) = apply { this.url = url }
        fun placeholder(@DrawableRes res: Int) = apply { placeholder = res }
        fun error(@DrawableRes res: Int) = apply { error = res }

        fun into(view: ImageView) {
            view.setTag(R_TAG, url)
            val res = if (url.isNullOrEmpty()) error else placeholder
            if (res != 0) view.setImageResource(res) else view.setImageDrawable(null)
        }
    }

    fun with(view: View) = Request()

    fun load(view: ImageView, url: String?, @DrawableRes placeholder: Int = 0) =
        with(view).load(url).placeholder(placeholder).error(placeholder).into(view)

    /** The address [view] shows, or null. */
    fun urlOf(view: ImageView): String? = view.getTag(R_TAG) as String?

    /** Drops what [view] shows. */
    fun clear(view: ImageView) {
        view.setTag(R_TAG, null)
        view.setImageDrawable(null)
    }

    private val R_TAG = com.ixvonex.page.list_business_impl.R.id.image_url
}
