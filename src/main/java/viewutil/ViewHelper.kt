/*
 * Stretches a view to match its parent's width and keeps its current height, or uses wrap_content
 * when it has no layout params yet.
 */
package viewutil

import android.view.View
import android.view.ViewGroup

object ViewHelper {
    /** Gives [view] the width of [parent], keeping its own height. */
    fun fitToParent(view: View, parent: ViewGroup) {
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
