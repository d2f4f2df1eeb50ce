/*
 * Passes event names and string parameters straight to EventLogger; eventName returns the name
 * unchanged.
 */
package tracking

import analytics.EventLogger

/** Sends a page's analytics events, each a name with its parameters. */
class EventTracker {
    fun track(name: String, vararg params: Pair<String, String>) = EventLogger.log(name, *params)

    companion object {
        /** The event's name as it is sent. */
        fun eventName(name: String): String = name
    }
}
