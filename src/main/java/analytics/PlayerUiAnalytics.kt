/*
 * Each area's event names come from it: gesture gives "player_gesture" with an action and
 * "player_gesture_level" with a level.
 */
package analytics

/** The events of the full player's gestures and tips. */
class PlayerUiAnalytics {
    val gesture = Tracker("gesture")
    val tips = Tracker("tips")

    class Tracker(private val area: String) {
        fun reportLevel(level: String) = EventLogger.log("player_${area}_level", "level" to level)

        fun report(action: String) = EventLogger.log("player_$area", "action" to action)
    }
}
