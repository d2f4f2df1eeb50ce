/*
 * Every call logs player_option with all three params; an omitted description is sent as an empty
 * string.
 */
package moreoptions

import analytics.EventLogger

/** Reports the player options that the user changed. */
object AnalyticsTracker {
    fun track(tag: String, action: String, description: String = "") =
        EventLogger.log("player_option", "tag" to tag, "action" to action, "description" to description)
}
