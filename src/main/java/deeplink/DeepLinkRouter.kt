/*
 * Maps deep links to screens through Activity extension functions, each taking the raw deep link
 * string. Most build a tracking value from the link's from query parameter, falling back to
 * "deeplink". They then either open a navigator directly or call NavigationPreparer.prepare and
 * emit an event on the EventBus. Handlers that need a data lookup launch a GlobalScope coroutine
 * on Main and run a loader on Dispatchers.Default. handleVideoPath chooses between CodeNavigator
 * and a CodeEvent.
 */
package deeplink

import activities.asFragmentActivity
import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import codepage.CodeNavigator
import comments.CommentsNavigator
import deeplinkpage.DeepLinkNavigator
import events.CodeEvent
import events.ContentEvent
import events.DownloadEvent
import events.EventBus
import events.PageEvent
import events.ProfileEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import linkpage.LinkNavigator
import links.createLink
import player.PlayerNavigator
import prepare.NavigationPreparer
import profile.ProfileState
import search.SearchNavigator
import sourcepage.SourceNavigator
import tracking.TrackingHelper
import urls.WebLinkNavigator
import urls.queryParam
import java.util.Locale

val basePath = "/app/" + "".lowercase(Locale.ROOT)

/**
 * Returns the launched Job. The lookup in VideoDetailLoader runs on Default, and that loader
 * switches back to the UI thread itself to show the screen.
 */
fun Activity.naviToVideoDetail(
    originDeepLink: String
) = GlobalScope.launch(
    Dispatchers.Main
) {
    withContext(Dispatchers.Default) {
        VideoDetailLoader.load(
            originDeepLink,
            this@naviToVideoDetail
        )
    }
}

fun Activity.openFromDeepLink(
    originDeepLink: String
) {
    // Example: a link with no from parameter gives TrackingHelper.build("deeplink").
    DeepLinkNavigator.open(
        this,
        originDeepLink,
        TrackingHelper.build(originDeepLink.queryParam("from").let { it ?: "deeplink" })
    )
}

fun Activity.openWithSource(
    originDeepLink: String
) {
    SourceNavigator.open(
        this,
        TrackingHelper.build(originDeepLink.queryParam("from").let { it ?: "deeplink" })
    )
}

fun Activity.openWebUrl(
    originDeepLink: String
) {
    // Stops without opening anything if web_url is absent or createLink returns null for it.
    val webUrl = originDeepLink.queryParam("web_url") ?: return
    val link = createLink("inside", webUrl) ?: return
    WebLinkNavigator.open(
        this, link,
        TrackingHelper.build(originDeepLink.queryParam("from").let { it ?: "deeplink" })
    )
}

fun Activity.emitProfileEvent(
    originDeepLink: String
) {
    // Only a verified profile gets a ProfileEvent; otherwise this link does nothing.
    if (ProfileState.verifiedProfile()) {
        NavigationPreparer.prepare()
        EventBus.events().tryEmit(
            ProfileEvent(
                TrackingHelper.build(
                    originDeepLink
                        .queryParam("from")
                        .let { it ?: "deeplink" }
                )
            )
        )
    }
}

/**
 * The channel lookup runs on Default through ChannelLoader, which emits a ChannelEvent rather than
 * touching the activity.
 */
fun Activity.naviToChannel(
    originDeepLink: String
) = GlobalScope.launch(
    Dispatchers.Main
) {
    withContext(Dispatchers.Default) {
        ChannelLoader.load(originDeepLink)
    }
}

fun Activity.openPlayer(
    originDeepLink: String
) {
    PlayerNavigator.open(this, TrackingHelper.build(originDeepLink.queryParam("from").let { it ?: "deeplink" }))
}

fun Activity.openContent(
    originDeepLink: String
) {
    // content may be null and is passed on as is; the fragment manager is null when the activity
    // is not a FragmentActivity.
    val content = originDeepLink.queryParam("content")
    NavigationPreparer.prepare()
    EventBus.events().tryEmit(
        ContentEvent(
            TrackingHelper.build(originDeepLink.queryParam("from").let { it ?: "deeplink" }),
            content,
            asFragmentActivity()?.supportFragmentManager
        )
    )
}

fun Activity.emitDownloadEvent(
    originDeepLink: String
) {
    NavigationPreparer.prepare()
    EventBus.events().tryEmit(
        DownloadEvent(
            TrackingHelper.build(
                originDeepLink
                    .queryParam("from")
                    .let { it ?: "deeplink" }
            )
        )
    )
}

fun Activity.emitPageEvent(
    originDeepLink: String
) {
    NavigationPreparer.prepare()
    EventBus.events().tryEmit(
        PageEvent(
            TrackingHelper.build(
                originDeepLink
                    .queryParam("from")
                    .let { it ?: "deeplink" }
            )
        )
    )
}

fun Activity.resetState(
    originDeepLink: String
) {
    SourceNavigator.reset()
}

fun Activity.openWithCode(
    originDeepLink: String,
    code: String? = null
) {
    CodeNavigator.open(
        this,
        code,
        TrackingHelper.build(originDeepLink.queryParam("from").let { it ?: "deeplink" })
    )
}

fun Activity.handleVideoPath(
    originDeepLink: String,
    pathFlag: String
) {
    // Only FragmentActivity hosts handle video paths; any other activity returns without effect.
    if (this !is FragmentActivity) return
    // "/iv/" links carry the code in the last path segment
    val code = if (pathFlag == "/iv/") {
        // Example: a path /iv/abc has segments iv and abc, so the code is abc.
        Uri.parse(originDeepLink).pathSegments.last()
    } else {
        // Every other path flag takes the code query parameter instead, with a default when it is
        // absent.
        originDeepLink.queryParam("code") ?: ""
    }
    // isEnabled is compared with true, so a null result falls through to emitting a CodeEvent that
    // carries only the code.
    if (CodeNavigator.isEnabled() == true) {
        openWithCode(originDeepLink, code)
        return
    }
    EventBus.events().tryEmit(CodeEvent(code))
}

fun Activity.openSearch(
    originDeepLink: String
) {
    SearchNavigator.open(
        this,
        TrackingHelper.build(originDeepLink.queryParam("from").let { it ?: "deeplink" })
    )
}

fun Activity.openLink(
    originDeepLink: String
) {
    // Unlike the other handlers, tracking here comes from TrackingHelper.buildSecondary.
    LinkNavigator.open(
        this,
        TrackingHelper.buildSecondary(originDeepLink.queryParam("from").let { it ?: "deeplink" })
    )
}

/**
 * Playlist resolution runs on Default through PlaylistLoader, which emits a PlaylistEvent.
 */
fun Activity.naviToPlaylist(
    originDeepLink: String
) = GlobalScope.launch(
    Dispatchers.Main
) {
    withContext(Dispatchers.Default) {
        PlaylistLoader.load(originDeepLink)
    }
}

fun Activity.openComments(
    originDeepLink: String
) {
    CommentsNavigator.open(
        this,
        TrackingHelper.build(originDeepLink.queryParam("from").let { it ?: "deeplink" })
    )
}
