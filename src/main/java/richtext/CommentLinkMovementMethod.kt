package richtext

import android.text.method.LinkMovementMethod

/** Lets the links of a comment's text be tapped. */
object CommentLinkMovementMethod : LinkMovementMethod()
