/*
 * Names ad events by enum and logs them by key, with no parameters.
 */
package adevent

import analytics.EventLogger

enum class AdEventType(private val key: String) {
    VIDEO_DETAIL_CLOSE("ad_video_detail_close");

    fun key(): String = key
}

/** Ad analytics events. */
object AdEventReporter {
    fun report(key: String) = EventLogger.log(key)
}
