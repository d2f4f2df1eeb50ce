/*
 * Resolves theme attributes against a view's context, either setting an image from the attribute's
 * resource or reading the attribute's raw data as a colour.
 */
package utils

import android.util.TypedValue
import android.view.View
import android.widget.ImageView

/** Reads the theme's attributes for a view. */
object ThemeUtils {
    fun setIconAttr(view: ImageView, attr: Int) {
        val value = TypedValue()
        // The image is left unchanged when the theme lacks attr.
        if (view.context.theme.resolveAttribute(attr, value, true)) view.setImageResource(value.resourceId)
    }

    /** The colour the theme gives [attr], or 0 when it gives none. */
    fun resolveColorAttr(view: View, attr: Int): Int {
        val value = TypedValue()
        return if (view.context.theme.resolveAttribute(attr, value, true)) value.data else 0
    }
}
