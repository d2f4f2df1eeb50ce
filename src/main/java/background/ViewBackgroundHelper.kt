/*
 * Side panels always get a transparent fill. Otherwise, when an activity is given, the root takes
 * the theme's windowBackground drawable; with none it is left unchanged.
 */
package background

import android.app.Activity
import android.view.ViewGroup
import themes.ThemeUtils

/** Gives a page's root the window background of its activity's theme; a side panel's is see-through. */
object ViewBackgroundHelper {
    fun setup(root: ViewGroup, activity: Activity?, side: Boolean) {
        if (side) return root.setBackgroundColor(0x00000000)
        activity ?: return
        root.background = ThemeUtils.drawableAttr(root, android.R.attr.windowBackground)
    }
}
