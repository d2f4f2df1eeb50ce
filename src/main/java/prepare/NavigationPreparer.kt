/*
 * Posts the detail panel's collapse through the main handler, so prepare can be called from any
 * thread.
 */
package prepare

import app.executor.AppExecutors
import detail.DetailPanel

/** Readies the main page for a page that a link opens: the detail panel folds away. */
object NavigationPreparer {
    fun prepare() {
        AppExecutors.mainHandler().post { DetailPanel.collapse() }
    }
}
