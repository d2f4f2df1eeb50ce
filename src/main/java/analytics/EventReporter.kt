/*
 * Gives implementers a string extension that logs an event by that name.
 */
package analytics

/** Sends analytics events: `"event".reportEvent("key" to "value", …)`. */
interface EventReporter {
    fun String.reportEvent(vararg params: Pair<String, String>) = EventLogger.log(this, *params)
}
