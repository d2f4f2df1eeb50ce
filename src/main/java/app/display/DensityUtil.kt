package app.display

import android.content.res.Resources

/** dp to pixels at the screen's density. */
object DensityUtil {
    fun dpToPxFloat(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    fun dpToPx(dp: Int): Int = (dpToPxFloat(dp.toFloat()) + 0.5f).toInt()

    fun dp(dp: Int): Int = dpToPx(dp)
}
