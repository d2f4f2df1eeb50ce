package events

/** What happened to a comment; the pages that list it apply it. */
sealed class CommentEvent {
    /** A reply to [commentId] was posted. */
    data class ReplyAdded(val commentId: String) : CommentEvent()

    /** The viewer's like state of [commentId] is now [isLiked] / [isDisliked]. */
    data class LikeChanged(val commentId: String, val isLiked: Boolean, val isDisliked: Boolean) : CommentEvent()
}
