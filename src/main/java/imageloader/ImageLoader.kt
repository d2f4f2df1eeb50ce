package imageloader

import android.view.View
import android.widget.ImageView
import com.ixvonex.image_loader.R
import transition.ImageTransition

/**
 * The app's image loading. No image is fetched (the app's image library is not part of this build): a request
 * marks the view with the address it shows and whether there is one, and runs its transition.
 */
object ImageLoader {
    class Request internal constructor() {
        private var url: String? = null
        private var transition: ImageTransition? = null

        fun load(url: String?) = apply { this.url = url }

        fun transition(transition: ImageTransition) = apply { this.transition = transition }

        fun into(view: ImageView) {
            view.contentDescription = url
            view.setTag(R.id.image_loaded, !url.isNullOrEmpty())
            transition?.run(view)
        }
    }

    fun with(view: View) = Request()
}
