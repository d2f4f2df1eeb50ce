/*
 * Passes an intent straight to DeepLinkRouter.handleIntent, which only reports its link.
 */
package routing

import android.content.Intent
import router.DeepLinkRouter

object IntentRouter {
    fun route(intent: Intent, fromLaunch: Boolean) = DeepLinkRouter.handleIntent(intent, fromLaunch)
}
