/*
 * Adapts a site comment into the comment item the pages use, fetching its first page of replies
 * when it is made. Like and reply counts are display strings that, with the viewer's like and
 * dislike flags, change in place through the setters. The HTML title escapes the text before
 * turning links into anchors.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment

import android.text.TextUtils
import login.LoginManager
import site.SiteComment
import site.VideoSite

/** A comment of the site; [replyListParams] asks [VideoSite.replies] for its replies. */
data class BusinessCommentItem(
    private val commentId: String,
    private val author: String,
    private val avatar: String,
    private val text: String,
    private val published: String,
    private var likes: String,
    private var replies: String,
    private var liked: Boolean = false,
    private var disliked: Boolean = false,
    private val replyItems: List<IBusinessCommentItem> = emptyList(),
    @get:JvmName("replyListParamsValue") val replyListParams: String = "",
    /** Who the site says wrote it when signed in: the signed-in viewer's own comment. */
    private val ownComment: Boolean = false,
) : IBusinessCommentItem {
    override fun getId() = commentId
    override fun getChannelImage() = avatar
    override fun getChannelName() = author
    override fun getPublishAt() = published
    override fun getTitle(): String = TextUtils.htmlEncode(text).replace(URL) { "<a href=\"${it.value}\">${it.value}</a>" }
    override fun getDesc() = text
    override fun getLikeCount() = likes
    override fun setLikeCount(likeCount: String) { likes = likeCount }
    override fun getReplyCount() = replies
    override fun setReplyCount(replyCount: String) { replies = replyCount }
    override fun isLiked() = liked
    override fun setLiked(liked: Boolean) { this.liked = liked }
    override fun isDisliked() = disliked
    override fun setDisliked(disliked: Boolean) { this.disliked = disliked }
    /**
     * The own-comment flag counts only while signed in, so it turns false on sign-out without
     * rebuilding the item.
     */
    override fun isMyComment() = ownComment && LoginManager.isLoggedIn()
    override fun getReplyComments() = replyItems
    override fun getReplyListParams() = replyListParams

    companion object {
        private val URL = Regex("https?://[^\\s<]+")

        /** The site's [comment], with its first page of replies when it has any. */
        fun from(comment: SiteComment, own: Boolean = false): BusinessCommentItem {
            // Replies are fetched only when the count is positive. Each reply is built through
            // from again, so a reply with its own replies triggers another fetch, and replies are
            // never marked as the viewer's own.
            val replies = if (comment.replyCount > 0) VideoSite.replies(comment.id).items.map { from(it) } else emptyList()
            // The reply params carry the comment id when there are replies and stay empty
            // otherwise, which signals that there are none to load.
            return BusinessCommentItem(comment.id, comment.author, comment.avatar, comment.text, comment.published,
                comment.likes.toString(), comment.replyCount.toString(), replyItems = replies,
                replyListParams = if (comment.replyCount > 0) comment.id else "", ownComment = own)
        }
    }
}
