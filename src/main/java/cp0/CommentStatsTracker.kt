/*
 * Logs one analytics event per like or dislike of an inserted comment, carrying the comment's ids
 * and the matching stat flag as text.
 */
package cp0

import analytics.EventLogger
import jp0.FakeComment

/** Reports the user's likes and dislikes of inserted comments. */
class CommentStatsTracker {
    fun record(isLike: Boolean, comment: FakeComment) {
        val stat = comment.stat
        // Without a stat the flag is null, so the state sent is the text "null".
        EventLogger.log(if (isLike) "fake_comment_like" else "fake_comment_dislike", "comment_id" to comment.commentId,
            "video_id" to comment.videoId, "state" to (if (isLike) stat?.isLiked else stat?.isDisliked).toString())
    }

    companion object {
        val stats = CommentStatsTracker()
    }
}
