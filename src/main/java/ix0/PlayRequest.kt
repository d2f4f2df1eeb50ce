package ix0

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import queue.PlayQueue

/** What a player is asked to play: the video at [url] within [queue]. */
open class PlayRequest(val serviceId: Int, val url: String, val queue: PlayQueue?)

/** A request for the video of a loaded detail. */
class VideoDetailRequest(val video: IBusinessVideoDetail) : PlayRequest(0, video.url, null)
