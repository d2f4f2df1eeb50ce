/*
 * Hides the view, then animates it to fully visible over durationMs, which is 200 by default.
 */
package transition

import android.view.View

/** Fades a view's new image in. */
class ImageTransition(private val durationMs: Long = 200) {
    fun run(view: View) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(durationMs)
    }
}
