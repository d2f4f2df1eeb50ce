/*
 * Binds the comment_replies layout of a thread: a comment row, a reply box, and a more button
 * whose text follows the view model's label.
 */
package comments.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ixvonex.module.comments_impl.R
import comments.ui.CommentRepliesViewModel
import databinding.ItemCommentBinding

/** Binding of comment_replies, a thread's block; variable viewModel shows its labelData in vMore. */
internal class CommentRepliesBinding private constructor(root: View) : ViewDataBinding(root) {
    val vComment: ItemCommentBinding = ItemCommentBinding.bind(root.findViewById(R.id.v_comment))
    val vReply: TextView = root.findViewById(R.id.v_reply)
    val vMore: TextView = root.findViewById(R.id.v_more)

    fun setViewModel(viewModel: CommentRepliesViewModel) {
        // lifecycleOwner must be set before this call, because the label is observed only through
        // it.
        lifecycleOwner?.let { owner -> viewModel.labelData.observe(owner) { vMore.text = it } }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CommentRepliesBinding(inflater.inflate(R.layout.comment_replies, parent, attachToParent))
    }
}
