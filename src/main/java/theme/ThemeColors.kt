package theme

import android.content.Context
import androidx.annotation.AttrRes

object ThemeColors {
    /** The colour that [attr] names in the theme of [ctx]. */
    fun resolveAttrColor(ctx: Context, @AttrRes attr: Int): Int =
        ctx.obtainStyledAttributes(intArrayOf(attr)).run { getColor(0, 0).also { recycle() } }
}
