/*
 * Forwards image-attribute lookups to utils.ThemeUtils.setIconAttr.
 */
package themeutils

import android.widget.ImageView

object ThemeViews {
    /** Shows the drawable that the theme gives [attr]. */
    fun setImageAttr(view: ImageView, attr: Int) = utils.ThemeUtils.setIconAttr(view, attr)
}
