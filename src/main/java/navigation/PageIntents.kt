/*
 * Builds an action Intent restricted by setPackage to this app's package, so only the app's own
 * activities can resolve it, and starts it.
 */
package navigation

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf

/** Starts the app's page [page] by its action, "com.ixvonex.plus.page.<page>", with [extras]. */
fun Activity.startPage(page: String, vararg extras: Pair<String, Any?>) {
    startActivity(Intent("com.ixvonex.plus.page.$page").setPackage(packageName).putExtras(bundleOf(*extras)))
}
