/*
 * Reads colour values from a context's theme; a Context extension and an ImageView tint are built
 * on the same lookup.
 */
package theme

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.widget.ImageView

/** Colours of the theme's attributes. */
object ThemeColors {
    /** The colour that [attr] holds in [context]'s theme; 0 when the theme lacks it. */
    fun resolveAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        // A colour given by reference is read through getColor from its resource id; an inline
        // colour has resourceId 0 and keeps its value in data.
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }
}

fun Context.resolveAttrColor(attr: Int): Int = ThemeColors.resolveAttrColor(this, attr)

/** Tints the image with the colour of the theme attribute [attr]. */
fun ImageView.tint(attr: Int) {
    // When the theme lacks attr the lookup gives 0, so the tint becomes transparent.
    imageTintList = ColorStateList.valueOf(context.resolveAttrColor(attr))
}
