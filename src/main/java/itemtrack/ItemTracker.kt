/*
 * Logs an "item_click" event with the scene, id, title and position, the position sent as text.
 */
package itemtrack

import analytics.EventLogger

/** Reports a tap on a list entry (a mix) under its scene. */
object ItemTracker {
    fun track(scene: String, id: String, title: String, position: Int) {
        EventLogger.log("item_click", "scene" to scene, "id" to id, "title" to title, "position" to "$position")
    }
}
