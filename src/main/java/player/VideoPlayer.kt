/*
 * Shows a row's thumbnail and tracks whether it was loaded. load starts the image request and sets
 * the flag, and release only clears the flag. previewType, serviceId and videoId are only stored
 * here.
 */
package player

import android.graphics.drawable.Drawable
import android.widget.ImageView
import imageloader.ImageLoader

/**
 * A row's preview of a video: its thumbnail in [thumbnail], with [placeholder] while loading and [error] when there
 * is no image. An inline preview ([previewType] PREVIEW_INLINE) plays nothing here: no decoder is part of this build.
 */
class VideoPlayer(
    private val thumbnail: ImageView,
    val serviceId: Int,
    val videoId: String,
    private val placeholder: Drawable?,
    private val error: Drawable?,
    private val thumbnailUrl: String?,
    val previewType: Int,
) {
    var loaded = false
        private set

    fun load() {
        ImageLoader.with(thumbnail).load(thumbnailUrl).into(thumbnail)
        // This runs right after the request starts. With a null or empty URL the error drawable is
        // shown; otherwise the placeholder is shown.
        thumbnail.setImageDrawable(if (thumbnailUrl.isNullOrEmpty()) error else placeholder)
        loaded = true
    }

    fun release() {
        // Only the flag changes; the image already in the view stays.
        loaded = false
    }

}
