/*
 * Forwards a tracked event to the logger, passing its key only.
 */
package eventtracker

import analytics.EventLogger
import trackevent.TrackEvent

object EventTracker {
    fun track(event: TrackEvent) = EventLogger.log(event.key)
}
