package ip0

/** Whether the user liked or disliked an inserted comment. */
data class FakeCommentStat(val commentId: String, var isLiked: Boolean, var isDisliked: Boolean)
