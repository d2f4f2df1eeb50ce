/*
 * from takes the comment's id, and its desc as the text to edit.
 */
package model

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem

/** The text of a comment as its writer edits it. */
class CommentContent(val commentId: String, val text: String) {
    companion object {
        fun from(item: IBusinessCommentItem) = CommentContent(item.id, item.desc)
    }
}
