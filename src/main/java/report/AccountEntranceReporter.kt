/*
 * Logs a tap on the me page's account row as "me_account_click", with the caller's type.
 */
package report

import analytics.EventLogger

object AccountEntranceReporter {
    /** Reports a tap on the me page's account row: "login" while signed out, else "account". */
    fun reportClick(kind: String) = EventLogger.log("me_account_click", "type" to kind)
}
