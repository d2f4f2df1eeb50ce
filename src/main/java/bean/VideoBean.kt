/*
 * Wraps a site video with an optional action item and a service id. Every other property reads
 * through to the wrapped video on each access, so the bean reflects the video's current values.
 * @JvmOverloads lets Java build it from the video alone.
 */
package bean

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.option.IBusinessActionItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo

/** A video as a list row shows it; [actionItem] is the list's "not interested" action for it, if any. */
class VideoBean @JvmOverloads constructor(
    val video: IBusinessVideo,
    val actionItem: IBusinessActionItem? = null,
    val serviceId: Int = 0,
) {
    val url get() = video.url
    val id get() = video.id
    val title get() = video.title
    val channelId get() = video.channelId
    val channelName get() = video.channelName
    val channelUrl get() = video.channelUrl
    val thumbnailUrl get() = video.thumbnailUrl
    val duration get() = video.duration
    val viewCount get() = video.viewCount
    val isLive get() = video.isLive
}
