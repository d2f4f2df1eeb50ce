/*
 * Adapts the video site's videos and playlists to the rows' business types. A video wrapper works
 * out its link, channel link, duration and view text, a playlist becomes a mixes bean, and a
 * titled action stands for "not interested".
 */
package trendinglist

import bean.MixesBean
import com.ixvonex.extractor.host.host_interface.ytb_data.IDataService
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.option.IBusinessActionItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo
import site.SitePlaylist
import site.SiteVideo

/** A video of the site's answer as the app's rows take it; its own address is the site's, its channel's the app's link. */
class SiteBusinessVideo(private val video: SiteVideo) : IBusinessVideo {
    /**
     * Every property is a getter, so it is recomputed from video on each read.
     */
    override val url get() = IDataService.support.getVideoUrlById(video.id)
    override val id get() = video.id
    override val title get() = video.title
    override val channelId get() = video.channelId
    override val channelName get() = video.channelName
    override val channelUrl get() = "ixvonex://ixvonex.plus/app/channel?id=${video.channelId}"
    override val thumbnailUrl: String? get() = video.thumbnail
    /**
     * A live video shows no duration; 3725 s gives "1:02:05" and 125 s gives "2:05".
     */
    override val duration: String get() {
        val s = video.durationSeconds
        return when {
            video.live -> ""
            s >= 3600 -> "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60)
            else -> "%d:%02d".format(s / 60, s % 60)
        }
    }
    override val viewCount get() = "${video.views} views"
    override val publishAt get() = video.published
    override val isLive get() = video.live
}

/**
 * The last argument is the playlist's video count.
 */
fun SitePlaylist.toMixesBean() = MixesBean(id, IDataService.support.getPlaylistUrlById(id), title, channelName,
    thumbnail, videoIds.size)

/** The list's "not interested" action on a row. */
class NotInterestedAction(override val title: String) : IBusinessActionItem
