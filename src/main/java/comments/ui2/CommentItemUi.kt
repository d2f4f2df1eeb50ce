package comments.ui2

import comments.item.CommentItem

/** The comment a row shows (the store's name for CommentItem.getItem()). */
internal fun CommentItem.ui() = getItem()
