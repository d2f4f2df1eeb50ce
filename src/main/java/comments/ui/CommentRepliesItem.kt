package comments.ui

/** A reply row of a thread: a comment row of a reply. */
internal typealias CommentRepliesItem = comments.item.CommentItem
