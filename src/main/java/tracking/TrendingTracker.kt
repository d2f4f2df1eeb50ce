/*
 * Logs a tap on the trending header, sending the keyword count as text.
 */
package tracking

import analytics.EventLogger

/** Reports a tap on the trending searches' header, with how many keywords it showed. */
object TrendingTracker {
    fun track(count: Int) = EventLogger.log("trending_title_click", "count" to count.toString())
}
