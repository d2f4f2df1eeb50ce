/*
 * Logs screen views; instance returns the object itself for callers that expect one.
 */
package analytics

/** Screen views, as analytics events. */
object Analytics {
    val instance get() = this

    fun trackScreen(name: String) = EventLogger.log("screen_view", "screen" to name)
}
