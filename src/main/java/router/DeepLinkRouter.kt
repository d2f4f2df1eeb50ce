/*
 * Lets the config dialogs' startup handler see every intent first, then hands the intent's data
 * string to DeepLinkHandler; handleIntent only logs the link.
 */
package router

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import analytics.EventLogger
import deeplink.DeepLinkHandler
import logging.Logger
import services.AppServices

/** Routes the deep link of an intent to the page it names. */
object DeepLinkRouter {
    /**
     * Runs the config dialogs' start handler when it handles [from], then opens the link of [intent] from
     * [activity]; false when it has none or no handler takes it.
     */
    fun route(activity: Activity, fm: FragmentManager, intent: Intent?, from: String): Boolean {
        val startup = AppServices.configDialogService().startupHandler()
        // With a null intent, the startup handler is still asked and receives a new empty Intent.
        val start = intent ?: Intent()
        if (startup.canHandle(start, from)) startup.handle(activity, fm, start, from)
        // This check comes after the startup handler, so that handler may already have acted even
        // when the result here is false.
        val link = intent?.dataString ?: return false
        Logger.tag("DeepLinkRouter").info("route $link $from")
        // Example: an intent with a data link returns whatever handleDeepLink answers, while an
        // intent without data returns false without logging.
        return DeepLinkHandler.handleDeepLink(activity, link, false)
    }

    /** Reports the link an intent brought, at launch or later. */
    fun handleIntent(intent: Intent?, fromLaunch: Boolean) {
        // Nothing is logged for an intent without data.
        val link = intent?.dataString ?: return
        EventLogger.log("deeplink_open", "link" to link, "launch" to fromLaunch.toString())
    }
}
