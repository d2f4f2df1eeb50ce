/*
 * Gives a plain progress spinner as the footer view; subclasses override rootView to supply their
 * own.
 */
package t5

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

/** The load-more footer: the view shown under a list while its next page loads. */
open class BaseLoadMoreView {
    open fun rootView(parent: ViewGroup): View = ProgressBar(parent.context)
}
