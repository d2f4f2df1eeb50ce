/*
 * Binds the comment_reply header layout: it looks up the header's views once and copies the view
 * model's avatar, subtitle and like count into them.
 */
package comments.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import com.ixvonex.module.comments_impl.R
import comments.ui.CommentItemViewModel

/** Binding of comment_reply, a comment's header; variable viewModel writes avatar, subtitle and like count. */
internal class CommentReplyBinding private constructor(root: View) : ViewDataBinding(root) {
    val vAvatar: ImageView = root.findViewById(R.id.v_avatar)
    val vSubtitle: TextView = root.findViewById(R.id.v_subtitle)
    val vDesc: View = root.findViewById(R.id.v_desc)
    val vTitle: AppCompatTextView = root.findViewById(R.id.v_title)
    val vLike: TextView = root.findViewById(R.id.v_like)
    val vDislike: TextView = root.findViewById(R.id.v_dislike)
    val vAddReply: TextView = root.findViewById(R.id.v_add_reply)

    /**
     * Writes the values once; later changes in the view model show only when this is called again.
     */
    fun setViewModel(viewModel: CommentItemViewModel) {
        // The avatar URL is stored as the view's tag; no image is loaded here.
        vAvatar.tag = viewModel.channelImage
        vSubtitle.text = viewModel.subtitle
        vLike.text = viewModel.getLikeCountText()
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CommentReplyBinding(inflater.inflate(R.layout.comment_reply, parent, attachToParent))
    }
}
