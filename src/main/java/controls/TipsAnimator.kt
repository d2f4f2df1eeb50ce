/*
 * Fades a view in from transparent over 150 ms and, when hidden, cancels any running fade and
 * removes the view from layout at once.
 */
package controls

import android.view.View

/** Fades the speed tips in and out. */
object TipsAnimator {
    fun show(view: View) {
        view.visibility = View.VISIBLE
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(150)
    }

    fun hide(view: View) {
        view.animate().cancel()
        view.visibility = View.GONE
    }
}
