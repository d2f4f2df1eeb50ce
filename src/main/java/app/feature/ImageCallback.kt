/*
 * Both checks take a nullable view, unlike ImageManager's, which need one.
 */
package app.feature

import android.widget.ImageView

/** Tells the preload whether an image is on screen or still loading. */
interface ImageCallback {
    fun isShowing(view: ImageView?): Boolean

    fun isLoading(view: ImageView?): Boolean
}
