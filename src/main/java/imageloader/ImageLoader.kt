// The app's image loader. The image library and the image servers behind it are not rebuilt: a load leaves the
// view's own placeholder in place and logs the request under the tag "ImageLoader".
package imageloader

import android.util.Log
import android.widget.ImageView
import avatar.AvatarOptions

object ImageLoader {
    private const val TAG = "ImageLoader"

    fun loadImage(view: ImageView, url: String, options: AvatarOptions) {
        Log.i(TAG, "load $url into view ${view.id} with $options")
    }

    /** Drops the image a view shows, so that a recycled view does not show it for another row. */
    fun clear(view: ImageView) = view.setImageDrawable(null)
}
