/*
 * Converts pixels to dp and reads the status bar height from the system's dimension resource.
 */
package statusbar

import android.content.Context

object StatusBarUtils {
    /**
     * Divides by the screen density: 84 px at density 3.0 gives 28 dp.
     */
    fun pxToDp(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

    /** The system status bar's height in px, 0 where the system names none. */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
