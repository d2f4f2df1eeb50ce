/*
 * A single instance that logs one player_request event per call, with the service id turned into a
 * string beside the action, source page and URL.
 */
package nf0

import analytics.EventLogger

/** Reports what the detail page asks of the player. */
class PlayerTracker private constructor() {
    fun report(playFrom: String, action: String, serviceId: Int, url: String) =
        EventLogger.log("player_request", "action" to action, "from" to playFrom, "service" to serviceId.toString(), "url" to url)

    companion object {
        private val instance = PlayerTracker()

        fun instance() = instance
    }
}
