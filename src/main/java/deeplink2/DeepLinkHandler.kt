/*
 * Routes a deep link string to its target: handleDeepLink runs extractPath, isValidPath and
 * openDeepLink in that order, logging and returning false at the first step that fails.
 */
package deeplink2

import android.content.Context
import android.net.Uri
import logging.Logger

interface DeepLinkHandler {
    fun extractPath(dp: String): String? {
        // The first listed host equal to the link's parsed host wins; an empty host list always
        // yields null.
        for(item in host)
            if(Uri.parse(dp).host ==item)
                return parseDeepLinkPath(dp)
        return null
    }

    val host: List<String>

    fun isValidPath(path: String): Boolean

    fun openDeepLink(context: Context?, dp: String, path: String, replace: Boolean)

    fun handleDeepLink(context: Context, dp: String, replace: Boolean): Boolean {

        val path = extractPath(dp)
        if (path == null) {
            Logger.tag("DeepLinkHandler").info("deeplink[${dp}] didn't match ")
            return false
        }
        if (!isValidPath(path)) {
            Logger.tag("DeepLinkHandler").info("path[${path}] didn't match ")
            return false
        }
        openDeepLink(context, dp, path, replace)
        return true
    }
}
