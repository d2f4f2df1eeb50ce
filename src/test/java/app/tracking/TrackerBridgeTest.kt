/*
 * Checks that an event logged before any tracker start still reaches the tracker's log ahead of
 * the start entry, and that only the first start call takes effect.
 */
package app.tracking

import analytics.EventLogger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TrackerBridgeTest {
    @Test fun trackedEventsReachTheTrackerWhichStartsOnce() {
        EventLogger.log("video_play", "id" to "v01")
        TrackerBridge().startTracker("guid-1")
        TrackerBridge().startTracker("guid-2")
        // No "start guid-2" entry appears, so the started state is shared across separate bridge
        // instances.
        assertEquals(listOf("event video_play", "start guid-1"), ShadowLog.getLogsForTag("Kochava").map { it.msg })
    }
}
