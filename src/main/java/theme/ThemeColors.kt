package theme

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat

object ThemeColors {
    /** The colour that [attr] names in the theme of [ctx]. */
    fun resolveAttrColor(ctx: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        ctx.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(ctx, value.resourceId) else value.data
    }
}
