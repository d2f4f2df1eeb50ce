/*
 * Turns dp into whole pixels at the system screen density, e.g. 4dp at density 2.75 gives 11.
 */
package display

import android.content.res.Resources
import kotlin.math.roundToInt

object DisplayUtils {
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
