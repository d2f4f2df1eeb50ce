/*
 * Adapts a catalog video to the detail page's video detail type, formatting its duration and view
 * count, and turns it into a play-queue item.
 */
package helper

import com.ixvonex.extractor.host.host_interface.ytb_data.IDataService
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import queue.PlayQueueItem
import site.SiteVideo

/** A catalog video of the video site's replacement, as the detail page shows it. */
class SiteVideoDetail(private val video: SiteVideo) : IBusinessVideoDetail {
    /**
     * The URL is not stored; the data service builds it from the id.
     */
    override val url get() = IDataService.support.getVideoUrlById(video.id)
    override val id get() = video.id
    override val title get() = video.title
    override val channelId get() = video.channelId
    override val channelName get() = video.channelName
    override val channelUrl get() = "/channel/" + video.channelId
    override val thumbnailUrl get() = video.thumbnail
    /**
     * Shows minutes and seconds, so 125 gives "2:05" and 3725 gives "62:05"; zero or less gives an
     * empty string.
     */
    override val duration get() = if (video.durationSeconds <= 0) "" else "%d:%02d".format(video.durationSeconds / 60, video.durationSeconds % 60)
    override val viewCount get() = "${video.views} views"
    override val publishAt get() = video.published
    override val isLive get() = video.live

    /**
     * Seconds become milliseconds as a Long, so 125 gives 125000 without any risk of Int overflow.
     */
    fun toQueueItem() = PlayQueueItem(video.id, video.title, video.channelName, video.durationSeconds * 1000L, video.thumbnail, video.live)
}
