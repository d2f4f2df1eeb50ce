/*
 * Adapts the analytics sink to the Kochava tracker: events go to the shared Events instance, and
 * startup passes ALCDispatcher.app with the given guid.
 */
package app.tracking

import analytics.TrackerSink
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Events
import com.ixvonex.util.alc.ALCDispatcher

class TrackerBridge : TrackerSink {

    override fun sendEvent(event: String) {
        Events.getInstance().send(event)
    }

    /**
     * Calls after the tracker has started do nothing, so a later, different guid is ignored.
     */
    override fun startTracker(guid: String) {
        val trackerApi = Tracker.getInstance()
        // Start the tracker only once.
        if (!trackerApi.isStarted()) {
            trackerApi.startWithAppGuid(ALCDispatcher.app, guid)
        }
    }
}
