/*
 * Trims leading and trailing whitespace from the comment's text.
 */
package format

import model.CommentContent

object CommentContentFormat {
    /** The text an editor of [content] starts with. */
    fun format(content: CommentContent): CharSequence = content.text.trim()
}
