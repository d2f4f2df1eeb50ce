/*
 * Logs one "detail_sheet" event for each state change. The companion holds at most one tracker:
 * open creates it if none exists, close drops it, and getInstance returns null while no detail
 * page is open.
 */
package sheetstate

import analytics.EventLogger

/** Reports where the detail sheet went; there is one while a detail page is open. */
class DetailSheetTracker {
    fun onExpanded() = EventLogger.log("detail_sheet", "state" to "expanded")

    fun onCollapsed() = EventLogger.log("detail_sheet", "state" to "collapsed")

    fun onHidden() = EventLogger.log("detail_sheet", "state" to "hidden")

    companion object {
        private var instance: DetailSheetTracker? = null

        fun getInstance() = instance

        fun open() {
            // Calling open again keeps the existing tracker.
            instance = instance ?: DetailSheetTracker()
        }

        fun close() {
            instance = null
        }
    }
}
