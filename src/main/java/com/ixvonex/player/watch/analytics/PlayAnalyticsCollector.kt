/*
 * Logs a player_missing event that carries the action which found no player.
 */
package com.ixvonex.player.watch.analytics

import analytics.EventLogger

/** Analytics of the watch page's player. */
object PlayAnalyticsCollector {
    fun reportNoPlayer(action: String) = EventLogger.log("player_missing", "action" to action)
}
