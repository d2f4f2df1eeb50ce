/*
 * Declares the attribution tracker's start call and event call.
 */
package analytics

/** An attribution tracker that the app's events are sent to by name. */
interface TrackerSink {
    fun sendEvent(event: String)

    fun startTracker(guid: String)
}
