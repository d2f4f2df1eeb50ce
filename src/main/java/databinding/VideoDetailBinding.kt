/*
 * Looks up the video detail page's views once, when bind wraps an inflated root, and exposes them
 * as fields. The stubs are held here but not inflated.
 */
package databinding

import android.view.View
import android.view.ViewStub
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewStubProxy
import com.ixvonex.plus.R

/** Binding of the video detail page: its container, whose colour follows the overlay, and the page's stubs. */
class VideoDetailBinding private constructor(root: View) : ViewDataBinding(root) {
    val detailContainer: View = root.findViewById(R.id.detail_container)
    /** The detail page's parts (layout video_detail_page): comments tab, guide stub and its anchor. */
    val stubCommentTab: ViewStub? = root.findViewById(R.id.stub_comment_tab)
    /**
     * When the layout has no stub_guide view, ms wraps a new detached ViewStub, so it is never
     * null; fv likewise falls back to the root.
     */
    val ms: ViewStubProxy = ViewStubProxy(root.findViewById(R.id.stub_guide) ?: ViewStub(root.context))
    val fv: View = root.findViewById(R.id.fv) ?: root

    companion object {
        @JvmStatic
        fun bind(view: View) = VideoDetailBinding(view)
    }
}
