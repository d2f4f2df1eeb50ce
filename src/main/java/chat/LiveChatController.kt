/*
 * Tracks the video whose chat panel is up. show records the video and makes the panel visible only
 * for a live video, and hide clears both. onVideoChanged hides when the id differs.
 */
package chat

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import helper.VideoDetailHelper

/** The live chat of a live video, shown in the page's floating panel. */
class LiveChatController(private val helper: VideoDetailHelper) {
    private var panel: ViewGroup? = null
    var video: IBusinessVideoDetail? = null
        private set

    fun attach(panel: ViewGroup?, owner: LifecycleOwner) {
        this.panel = panel
    }

    fun onVideoChanged(video: IBusinessVideoDetail?) {
        // Two null videos compare equal, so nothing hides; moving to a video with another id hides
        // the panel.
        if (video?.id != this.video?.id) hide()
    }

    fun show(video: IBusinessVideoDetail?, reqId: String) {
        this.video = video
        // A non-live or null video is still recorded but leaves the panel gone.
        panel?.visibility = if (video?.isLive == true) View.VISIBLE else View.GONE
    }

    fun hide() {
        video = null
        panel?.visibility = View.GONE
    }
}
