/*
 * One shared instance; while disabled both checks return false. A view that has an image but is
 * hidden counts as neither showing nor loading.
 */
package app.image

import android.widget.ImageView

/** Whether an image view shows its image or still waits for it, as the preload sees it; off until enabled. */
class ImageManager private constructor() {
    @Volatile
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isShowing(view: ImageView): Boolean = enabled && view.drawable != null && view.isShown

    fun isLoading(view: ImageView): Boolean = enabled && view.drawable == null && view.isAttachedToWindow

    companion object {
        val instance = ImageManager()
    }
}
