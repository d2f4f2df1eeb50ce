/*
 * load remembers the video id and inflates the tab from the stub the first time only, keeping it
 * for later loads. It then sets the tab's text from the first page of VideoSite comments, and a
 * tap asks the callback to toggle live chat. reset clears the id and the text but keeps the
 * inflated tab.
 */
package chat

import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import site.VideoSite

/** The comments tab under the player: inflated on the first load, it shows how many comments the video has. */
class CommentsTabController(private val callback: Callback) {
    interface Callback {
        fun loadComments(bsVideoDetail: IBusinessVideoDetail?, reqId: String?)
        fun toggleLiveChat(isLive: Boolean, bsVideoDetail: IBusinessVideoDetail?, reqId: String?)
    }

    private var stub: ViewStub? = null
    private var tab: TextView? = null
    var videoId: String? = null
        private set

    fun attach(stub: ViewStub?, owner: LifecycleOwner) {
        this.stub = stub
    }

    fun load(detail: IBusinessVideoDetail?, reqId: String?) {
        // A null detail returns before anything changes, leaving the previous videoId in place.
        videoId = detail?.id ?: return
        // A ViewStub can inflate only once, so the TextView is kept and reused. With no stub, or a
        // layout that is not a TextView, load stops here after videoId is set.
        val view = tab ?: (stub?.inflate() as? TextView)?.also { tab = it } ?: return
        val first = VideoSite.comments(detail.id)
        // For example, 20 items with a continuation show "20+", and 20 with none show "20".
        view.text = "${first.items.size}${if (first.continuation != null) "+" else ""}"
        view.setOnClickListener { callback.toggleLiveChat(detail.isLive, detail, reqId) }
    }

    fun reset() {
        videoId = null
        tab?.text = ""
    }
}
