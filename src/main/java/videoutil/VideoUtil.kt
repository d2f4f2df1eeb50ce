package videoutil

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail

/** Whether [video] is the one at [url]; no video is the same as none. */
fun isSameVideo(video: IBusinessVideoDetail?, url: String?): Boolean = (video?.originalUrl ?: "") == (url ?: "")
