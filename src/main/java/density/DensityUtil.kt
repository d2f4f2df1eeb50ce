package density

import android.content.res.Resources
import kotlin.math.roundToInt

/** Converts dp to pixels with the screen's density. */
object DensityUtil {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    fun dp(dp: Int): Int = dpToPx(dp)
}
