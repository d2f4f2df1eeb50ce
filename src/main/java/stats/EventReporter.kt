/*
 * Forwards an event to EventLogger with every parameter value turned into text; a null value
 * becomes "null".
 */
package stats

import analytics.EventLogger

object EventReporter {
    fun report(event: String, vararg params: Pair<String, Any?>) =
        EventLogger.log(event, *params.map { it.first to it.second.toString() }.toTypedArray())
}
