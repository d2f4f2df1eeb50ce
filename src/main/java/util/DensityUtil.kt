/*
 * Converts dp to px with the system display density, rounding to whole pixels.
 */
package util

import android.content.res.Resources

/** dp to px with the display's density (the system metrics: callers pass no Context). */
object DensityUtil {
    fun dpToPxFloat(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /**
     * Adds 0.5 before truncating: 3 dp at density 2.75 gives 8.25 + 0.5, which truncates to 8 px.
     */
    fun dpToPx(dp: Int): Int = (dpToPxFloat(dp.toFloat()) + 0.5f).toInt()

    fun dp(dp: Int): Int = dpToPx(dp)
}
