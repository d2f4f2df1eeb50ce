package image

import android.widget.ImageView

object ImageLoader {
    /** Drops the image a view shows, so that a recycled view does not show it for another row. */
    fun clear(view: ImageView) = view.setImageDrawable(null)
}
