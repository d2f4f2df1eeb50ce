/*
 * Starts the account page for the me tab, passing tracking parameters built for "me_tab" in the
 * "data_buried_point_params" extra.
 */
package policy

import android.content.Context
import android.content.Intent
import com.ixvonex.module.account_impl.page.account.VOACActivity
import tracking.TrackingHelper

/** Opens the account and sign-in page from the me page. */
object NavigationHelper {
    /**
     * No new-task flag is added, so context must be one that can start an activity as it is.
     */
    fun navigate(context: Context) {
        context.startActivity(
            Intent(context, VOACActivity::class.java).putExtra("data_buried_point_params", TrackingHelper.buildParams("me_tab"))
        )
    }
}
