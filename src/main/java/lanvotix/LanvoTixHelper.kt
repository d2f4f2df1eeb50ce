/*
 * Logs every tapped link, then finds the hosting Activity and offers the URL to the deep-link
 * handler first. Only a URL the handler declines goes on to createLink, which keeps http and https
 * addresses for the in-app web page.
 */
package lanvotix

import analytics.EventLogger
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import deeplink.DeepLinkHandler
import links.createLink
import urls.WebLinkNavigator

/** Opens the links tapped in the app's texts: its own deep links in place, web addresses in its web page. */
object LanvoTixHelper {
    val instance get() = this

    fun onLinkClick(view: View, url: String, t: ILanvoTixTransmit) {
        EventLogger.log("link_click", "url" to url, "from" to t.getFrom().orEmpty())
        var context: Context? = view.context
        // Unwraps ContextWrapper layers until an Activity appears; a null or non-wrapper context
        // ends the click here, after it has already been logged.
        while (context !is Activity) context = (context as? ContextWrapper)?.baseContext ?: return
        if (!DeepLinkHandler.handleDeepLink(context, url, false)) {
            // A declined URL that is neither http nor https makes createLink return null, so
            // nothing opens.
            createLink("inside", url)?.let { WebLinkNavigator.open(context, it, t) }
        }
    }

    fun handleLinkClick(view: View, url: String, t: ILanvoTixTransmit) = onLinkClick(view, url, t)
}
