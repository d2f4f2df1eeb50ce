/*
 * Gives a row view full-width, wrap-content layout params when it has none; a view that already
 * has params is left as it is.
 */
package ui

import android.view.View
import android.view.ViewGroup

object ItemViews {
    /** A row root inflated without layout params fills its parent's width and wraps its content. */
    fun adjustForParent(view: View, parent: ViewGroup) {
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
