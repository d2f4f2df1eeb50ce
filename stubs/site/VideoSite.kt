// Stand-in for the video site's servers (not rebuilt here): every answer is computed from the request and the
// catalog shipped beside this file (site/catalog.json): a tab's videos, searches, a video's detail and related
// videos, channels, playlists and comments, a page at a time with a continuation.
package site

import com.google.gson.Gson

data class SitePage<T>(val items: List<T>, val continuation: String?)

data class SiteVideo(
    val id: String, val title: String, val channelId: String, val channelName: String, val durationSeconds: Int,
    val tab: String, val views: Long, val published: String, val thumbnail: String, val live: Boolean
)

data class SiteChannel(val id: String, val name: String, val avatar: String, val subscribers: Long)

data class SitePlaylist(
    val id: String, val title: String, val channelId: String, val channelName: String, val videoIds: List<String>,
    val thumbnail: String
)

data class SiteComment(
    val id: String, val videoId: String, val author: String, val avatar: String, val text: String,
    val published: String, val likes: Int, val replyCount: Int, val parentId: String?
)

object VideoSite {
    const val PAGE_SIZE = 5

    private class RawVideo(
        val id: String, val title: String, val channelId: String, val durationSeconds: Int, val tab: String,
        val views: Long, val published: String, val live: Boolean
    )
    private class RawPlaylist(val id: String, val title: String, val channelId: String, val tab: String, val videoIds: List<String>)
    private class RawComment(
        val id: String, val videoId: String, val author: String, val text: String, val published: String,
        val likes: Int, val parentId: String?
    )
    private class Catalog(
        val tabs: List<String>, val keywords: List<String>, val channels: List<SiteChannel>,
        val videos: List<RawVideo>, val playlists: List<RawPlaylist>, val comments: List<RawComment>
    )

    private val catalog: Catalog by lazy {
        val text = VideoSite::class.java.getResourceAsStream("/site/catalog.json")!!.bufferedReader().use { it.readText() }
        Gson().fromJson(text, Catalog::class.java)
    }
    private val videos: List<SiteVideo> by lazy {
        catalog.videos.map {
            SiteVideo(it.id, it.title, it.channelId, channel(it.channelId)?.name.orEmpty(), it.durationSeconds, it.tab,
                it.views, it.published, "https://img.local/vi/${it.id}.jpg", it.live)
        }
    }

    fun tabs(): List<String> = catalog.tabs

    fun trendingKeywords(): List<String> = catalog.keywords

    fun tabVideos(tab: String, continuation: String? = null) = page(videos.filter { it.tab == tab }, continuation)

    fun mixes(tab: String): List<SitePlaylist> = catalog.playlists.filter { it.tab == tab }.map { toPlaylist(it) }

    fun playlist(id: String): SitePlaylist? = catalog.playlists.firstOrNull { it.id == id }?.let { toPlaylist(it) }

    fun search(key: String, continuation: String? = null): SitePage<SiteVideo> {
        val keyWords = words(key)
        val found = if (keyWords.isEmpty()) emptyList() else videos.filter { words(it.title).containsAll(keyWords) }
        return page(found, continuation)
    }

    fun suggestions(prefix: String): List<String> {
        val typed = prefix.trim().lowercase()
        if (typed.isEmpty()) return emptyList()
        return videos.map { it.title }.filter { it.lowercase().contains(typed) }
    }

    fun video(id: String): SiteVideo? = videos.firstOrNull { it.id == id }

    fun related(id: String, continuation: String? = null): SitePage<SiteVideo> {
        val video = video(id) ?: return SitePage(emptyList(), null)
        val others = videos.filter { it.id != id }
        val sameChannel = others.filter { it.channelId == video.channelId }
        val titleWords = words(video.title).filter { it.length > 3 }
        val sharedWords = others.filter { it.channelId != video.channelId && words(it.title).any { w -> w in titleWords } }
        return page(sameChannel + sharedWords, continuation)
    }

    fun channel(id: String): SiteChannel? = catalog.channels.firstOrNull { it.id == id }

    fun comments(videoId: String, continuation: String? = null) =
        page(catalog.comments.filter { it.videoId == videoId && it.parentId == null }.map { toComment(it) }, continuation)

    fun replies(commentId: String, continuation: String? = null) =
        page(catalog.comments.filter { it.parentId == commentId }.map { toComment(it) }, continuation)

    private fun toPlaylist(raw: RawPlaylist) = SitePlaylist(raw.id, raw.title, raw.channelId,
        channel(raw.channelId)?.name.orEmpty(), raw.videoIds, "https://img.local/vi/${raw.videoIds.first()}.jpg")

    private fun toComment(raw: RawComment) = SiteComment(raw.id, raw.videoId, raw.author,
        "https://img.local/u/${raw.author}.png", raw.text, raw.published, raw.likes,
        catalog.comments.count { it.parentId == raw.id }, raw.parentId)

    private fun words(text: String): List<String> =
        text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }

    /** One page of [all] from the offset that [continuation] names; the next continuation is null on the last page. */
    private fun <T> page(all: List<T>, continuation: String?): SitePage<T> {
        val from = continuation?.toIntOrNull()?.coerceIn(0, all.size) ?: 0
        val to = minOf(from + PAGE_SIZE, all.size)
        return SitePage(all.subList(from, to), if (to < all.size) to.toString() else null)
    }
}
