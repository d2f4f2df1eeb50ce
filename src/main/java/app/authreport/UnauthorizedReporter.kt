/*
 * Each method logs one EventLogger event carrying the service name; the show event also records
 * whether a recaptcha cookie was present, as "true" or "false".
 */
package app.authreport

import analytics.EventLogger

/** Analytics of the sign-in-expired prompt. */
object UnauthorizedReporter {
    fun reportShow(serviceName: String, hasRecaptchaCookie: Boolean) =
        EventLogger.log("unauthorized_dialog_show", "service" to serviceName, "recaptcha_cookie" to hasRecaptchaCookie.toString())

    /** [reason] is "manual" (the cancel button) or "backPressed". */
    fun reportCancel(reason: String, serviceName: String) =
        EventLogger.log("unauthorized_dialog_cancel", "reason" to reason, "service" to serviceName)

    fun reportSignInAgain(serviceName: String) = EventLogger.log("unauthorized_dialog_sign_in", "service" to serviceName)
}
