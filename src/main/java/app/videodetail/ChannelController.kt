/*
 * Holds only a DetailState callback, asked on demand for the video now shown, so the controller
 * keeps no copy of its own.
 */
package app.videodetail

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail

/** The channel part of the detail page: it knows the video shown, whose channel its events are about. */
class ChannelController(val detailState: DetailState) {
    fun interface DetailState {
        fun currentVideo(): IBusinessVideoDetail?
    }
}
