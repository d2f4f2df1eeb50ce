/*
 * Looks up theme attributes for a view or context and returns them as a drawable or a colour; both
 * paths share one resolve step that gives null when the theme lacks the attribute.
 */
package themes

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.appcompat.content.res.AppCompatResources

/** Drawables and colours that the current theme gives its attributes. */
object ThemeUtils {
    /**
     * takeIf keeps the TypedValue only when resolveAttribute succeeded, with references followed
     * to their final value.
     */
    private fun resolve(context: Context, attr: Int) = TypedValue().takeIf { context.theme.resolveAttribute(attr, it, true) }

    /** The drawable the view's theme gives [attr]; null when the theme gives none. */
    fun drawableAttr(view: View, attr: Int): Drawable? =
        resolve(view.context, attr)?.takeIf { it.resourceId != 0 }?.let { AppCompatResources.getDrawable(view.context, it.resourceId) }

    fun colorAttrView(view: View, attr: Int) = colorAttr(view.context, attr)

    /** The colour the theme gives [attr], or 0 when it gives none. */
    fun colorAttr(context: Context, attr: Int): Int {
        val value = resolve(context, attr) ?: return 0
        // A colour given by reference is read from its resource; an inline colour comes straight
        // from data.
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }
}
