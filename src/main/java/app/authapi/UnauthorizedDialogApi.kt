/*
 * Implementations show the prompt for a named service; callers can both read and write
 * reauthRequired.
 */
package app.authapi

import android.app.Activity

/** The prompt shown when a service refuses a request because the sign-in has expired. */
interface UnauthorizedDialogApi {
    /** True once the user chose to sign in again from the prompt. */
    var reauthRequired: Boolean

    fun show(context: Activity, serviceName: String)

    fun reset()
}
