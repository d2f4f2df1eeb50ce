package jp0

import ip0.FakeCommentStat
import sp0.CommentBase

/** A comment that the app inserts under a video, with the user's like or dislike of it. */
class FakeComment(val commentId: String, val videoId: String, var stat: FakeCommentStat? = null) : CommentBase
