/*
 * Wraps a real comment and forwards every comment member to it. It adds local like and dislike
 * toggles, display content, and a link for the more button. The toggles change only the wrapped
 * item's flags, and each toggle always reports a change.
 */
package fakecomment

import analytics.EventLogger
import android.view.View
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import lanvotix.LanvoTixHelper

/** A comment that the app itself puts in a list: liked here only; shows [content]; its more button opens [link]. */
class FakeCommentItem(
    private val comment: IBusinessCommentItem,
    private val content: Content,
    private val link: String? = null,
) : IBusinessCommentItem by comment {

    class Content(private val text: CharSequence?, private val linksClickable: Boolean) {
        /**
         * Null text gives null; otherwise the pair holds linksClickable first and the text second.
         */
        fun getDisplayContent(transmit: ILanvoTixTransmit): Pair<Boolean, CharSequence>? = text?.let { linksClickable to it }

        fun reportShow(from: String) = EventLogger.log("fake_comment_show", "from" to from)
    }

    fun fakeContent() = content

    /** Toggles the like; liking clears the dislike. True: the state changed. */
    fun like(): Boolean {
        // e.g. liked false and disliked true become liked true and disliked false; unliking leaves
        // the dislike as it is.
        comment.isLiked = !comment.isLiked
        if (comment.isLiked) comment.isDisliked = false
        return true
    }

    fun dislike(): Boolean {
        comment.isDisliked = !comment.isDisliked
        if (comment.isDisliked) comment.isLiked = false
        return true
    }

    fun onMoreClick(v: View, transmit: ILanvoTixTransmit): Boolean {
        // Without a link this returns false at once and opens nothing.
        LanvoTixHelper.onLinkClick(v, link ?: return false, transmit)
        return true
    }
}
