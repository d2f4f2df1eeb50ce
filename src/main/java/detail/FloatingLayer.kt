/*
 * Supplies the view group that floating panels go in, or null.
 */
package detail

import android.view.ViewGroup

/** The layer over the detail page that floating panels (live chat) are shown in. */
fun interface FloatingLayer<B> {
    fun floatingPanel(): ViewGroup?
}
