/*
 * Opens the account page through its implicit action, limited to this app's own package, with the
 * caller's bundle as extras.
 */
package account

import android.content.Context
import android.content.Intent
import android.os.Bundle

/** The account page (switching and managing accounts), opened by its action with the arguments given. */
object AccountPage {
    const val ACTION = "com.ixvonex.plus.action.ACCOUNT"

    fun start(context: Context, params: Bundle) {
        context.startActivity(Intent(ACTION).setPackage(context.packageName).putExtras(params))
    }
}
