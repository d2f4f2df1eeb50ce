/*
 * Binds a comment row in two steps. setItem, called directly or through setVariable with id 63,
 * stores the item and requests a rebind. The framework's later executeBindings then copies the
 * avatar address, name and date, like count and reply count into the views. The other views are
 * exposed for callers to use.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import com.ixvonex.module.comments_impl.R
import comments.item.CommentItem

/** Binding of item_comment; variable item (63) writes the avatar, "name · date", like and reply counts. */
class ItemCommentBinding private constructor(root: View) : ViewDataBinding(root) {
    val ivAvatar: ImageView = root.findViewById(R.id.iv_avatar)
    val tvName: TextView = root.findViewById(R.id.tv_name)
    val tvContent: AppCompatTextView = root.findViewById(R.id.tv_content)
    val ivLike: ImageView = root.findViewById(R.id.iv_like)
    val tvLikeCount: TextView = root.findViewById(R.id.tv_like_count)
    val tvDislike: TextView = root.findViewById(R.id.tv_dislike)
    val tvReply: TextView = root.findViewById(R.id.tv_reply)
    val tvReplyCount: TextView = root.findViewById(R.id.tv_reply_count)
    val ivEdit: ImageView = root.findViewById(R.id.iv_edit)
    val ivDelete: ImageView = root.findViewById(R.id.iv_delete)
    val ivMore: ImageView = root.findViewById(R.id.iv_more)
    val vBottomDivider: View = root.findViewById(R.id.v_bottom_divider)
    internal var item: CommentItem? = null
        private set

    internal fun setItem(item: CommentItem?) {
        this.item = item
        requestRebind()
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Any other id returns false, which tells the caller that this binding has no such
        // variable.
        if (variableId != 63) return false
        setItem(value as CommentItem?)
        return true
    }

    override fun executeBindings() {
        // A null item leaves the views as they were.
        val item = item ?: return
        // The avatar address is only kept as the view's tag; nothing here loads it.
        ivAvatar.tag = item.getAvatarUrl()
        tvName.text = item.getUploaderNameAndDate()
        tvLikeCount.text = item.getLikeCount()
        tvReplyCount.text = item.getReplyCountText()
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemCommentBinding(view)
    }
}
