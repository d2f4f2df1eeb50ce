/*
 * Loads an image into an ImageView from a URL. An empty URL shows the placeholder, and a non-web
 * URI is set straight away. A web address is fetched and decoded on a pool thread, then posted
 * back to the main thread. The URL is kept on the view, so only the latest request's result is
 * shown.
 */
package imageloader

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import avatar.AvatarOptions
import com.ixvonex.plus.R
import java.net.URL
import transition.ImageTransition
import java.util.concurrent.Executors

/** Loads images by URL into image views: a local URI at once, a web one on a background thread. */
object ImageLoader {
    private const val TAG = "ImageLoader"
    /**
     * Two threads are shared by all requests, so at most two downloads run at once.
     */
    private val executor = Executors.newFixedThreadPool(2)
    private val main = Handler(Looper.getMainLooper())

    /**
     * Created by with, set up with chained calls that each return the same request, and run by
     * into.
     */
    class Request internal constructor() {
        private var url: String? = null
        private var transition: ImageTransition? = null
        private var placeholder = 0
        private var error = 0

        fun load(url: String?) = apply { this.url = url }

        fun transition(transition: ImageTransition) = apply { this.transition = transition }

        fun placeholder(resId: Int) = apply { placeholder = resId }

        fun error(resId: Int) = apply { error = resId }

        /** Shows the image in [view]; the view keeps the URL (tag R.id.image_url) so that a late answer for another URL is dropped. */
        fun into(view: ImageView) {
            val url = url
            view.setTag(R.id.image_url, url)
            // True whenever a non-empty URL was asked for, even before it has loaded.
            view.setTag(R.id.image_loaded, !url.isNullOrEmpty())
            // The transition is applied before any image is set.
            transition?.run(view)
            if (url.isNullOrEmpty()) return if (placeholder != 0) view.setImageResource(placeholder) else view.setImageDrawable(null)
            if (placeholder != 0) view.setImageResource(placeholder)
            // Anything that does not start with http, such as a content or file URI, is set on the
            // calling thread; https counts as web.
            if (!url.startsWith("http")) return view.setImageURI(Uri.parse(url))
            executor.execute {
                // A failed connection or data that cannot be decoded gives null rather than an
                // error.
                val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
                main.post {
                    if (view.getTag(R.id.image_url) != url) return@post
                    // With no error image set, a failed load clears the view.
                    if (bitmap == null && error != 0) view.setImageResource(error) else view.setImageBitmap(bitmap)
                }
            }
        }
    }

    fun with(view: View) = Request()

    fun loadImage(view: ImageView, url: String, options: AvatarOptions) {
        Log.i(TAG, "load $url into view ${view.id} with $options")
        with(view).load(url).into(view)
    }

    /**
     * A null URL becomes empty, so the view gets the placeholder or is cleared.
     */
    fun load(view: ImageView, url: String?, options: AvatarOptions) = loadImage(view, url.orEmpty(), options)

    /** Drops the image a view shows, so that a recycled view does not show it for another row. */
    fun clear(view: ImageView) = view.setImageDrawable(null)
}
