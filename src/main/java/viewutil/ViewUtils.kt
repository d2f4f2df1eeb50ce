/*
 * Holds a single helper that sets a view's clickable flag.
 */
package viewutil

import android.view.View

object ViewUtils {
    /** Makes [view] take the taps that land on it, so they do not reach the views beneath it. */
    fun setup(view: View) {
        view.isClickable = true
    }
}
