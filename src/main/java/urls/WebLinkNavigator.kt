/*
 * Starts the app's web activity with the link's url under "key_url" and the page's transmit under
 * "transmit".
 */
package urls

import android.app.Activity
import android.content.Intent
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.module.me_impl.policy.VOPWActivity
import links.Link

/** Opens a web link in the app's web page. */
object WebLinkNavigator {
    fun open(activity: Activity, link: Link, transmit: ILanvoTixTransmit) {
        activity.startActivity(Intent(activity, VOPWActivity::class.java).putExtra("key_url", link.url).putExtra("transmit", transmit))
    }
}
