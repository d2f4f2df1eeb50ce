/*
 * overlayView may return null, so callers must handle that.
 */
package app.lifecycle

import android.view.View

/** A fragment shown over the page in a view of its own rather than its [androidx.fragment.app.Fragment.getView]. */
interface OverlayFragment {
    fun overlayView(): View?
}
