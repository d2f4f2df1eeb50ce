/*
 * Routes deep links by path to Activity extension functions. The page table maps each path to its
 * opener, isValidPath tells whether a path has one, and openDeepLink runs that opener on the given
 * activity. handle only records the incoming intent's link.
 */
package deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * The app's deep links, ixvonex://ixvonex.plus/app/<page>?id=…&title=…&from=…: each page path opens
 * through its Activity extension in DeepLinkRouter.kt; "/iv/<code>" links open the code page.
 */
object DeepLinkHandler : deeplink2.DeepLinkHandler {
    override val host = listOf("ixvonex.plus")

    /**
     * Keys are page names prefixed by basePath, so "video" is matched as basePath + "video". A
     * path must equal a key exactly.
     */
    private val pages = mapOf<String, Activity.(String) -> Unit>(
        "video" to fun Activity.(link: String) { naviToVideoDetail(link) },
        "channel" to fun Activity.(link: String) { naviToChannel(link) },
        "playlist" to fun Activity.(link: String) { naviToPlaylist(link) },
        "search" to Activity::openSearch,
        "comments" to Activity::openComments,
        "web" to Activity::openWebUrl,
        "profile" to Activity::emitProfileEvent,
        "player" to Activity::openPlayer,
        "content" to Activity::openContent,
        "download" to Activity::emitDownloadEvent,
        "page" to Activity::emitPageEvent,
        "reset" to Activity::resetState,
        "source" to Activity::openWithSource,
        "link" to Activity::openLink,
        "open" to Activity::openFromDeepLink,
        "code" to fun Activity.(link: String) { handleVideoPath(link, basePath + "code") },
    ).mapKeys { basePath + it.key }

    /** The link of the intent that came in last. */
    var lastLink: Uri? = null
        private set

    fun handle(intent: Intent?) {
        lastLink = intent?.data
    }

    override fun isValidPath(path: String) = path in pages || path.startsWith("/iv/")

    override fun openDeepLink(context: Context?, dp: String, path: String, replace: Boolean) {
        // Openers need an Activity, so any other context, or a null one, drops the link.
        val activity = context as? Activity ?: return
        // "/iv/" paths go to handleVideoPath with the whole link; a path with no entry is ignored.
        if (path.startsWith("/iv/")) activity.handleVideoPath(dp, "/iv/") else pages[path]?.invoke(activity, dp)
    }
}
