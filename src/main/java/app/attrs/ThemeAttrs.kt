/*
 * Resolves a theme attribute to a colour by delegating to ThemeColors.
 */
package app.attrs

import android.content.Context
import theme.ThemeColors

object ThemeAttrs {
    fun resolveColor(context: Context, attr: Int): Int = ThemeColors.resolveAttrColor(context, attr)
}
