/*
 * Starts the sign-in activity with an explicit intent and passes the tracking transmit under
 * "data_buried_point_params". Starting from an Activity context means no new-task flag is needed.
 */
package app.accountnav

import android.app.Activity
import android.content.Intent
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.module.account_impl.page.account.VOACActivity

/** Opens the sign-in page. */
object SignInNavigator {
    fun open(context: Activity, transmit: ILanvoTixTransmit) {
        context.startActivity(Intent(context, VOACActivity::class.java).putExtra("data_buried_point_params", transmit))
    }
}
