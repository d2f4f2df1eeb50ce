/*
 * Logs an unauthorized error with the last login time, the current time and the gap between them,
 * sent as a decimal string.
 */
package report

import analytics.EventLogger

object LoginReporter {
    /** Reports a request refused for want of login: when the user last logged in, now, and the time between (ms). */
    fun reportUnauthorized(lastLogin: String, now: String, duration: Long) =
        EventLogger.log("unauthorized_error", "last_login" to lastLogin, "now" to now, "duration" to duration.toString())
}
