package feedbacktracker

import analytics.EventLogger

/** Analytics of the feedback reasons. */
object FeedbackTracker {
    /** A tap on a reason: [chosen] when it picks the reason, false when it opens the finer ones. */
    fun reportOptionClick(firstId: Int, secondId: Int?, chosen: Boolean) =
        EventLogger.log("feedback_option_click", "first" to "$firstId", "second" to "$secondId", "chosen" to "$chosen")
}
