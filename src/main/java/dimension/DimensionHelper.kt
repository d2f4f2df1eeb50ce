/*
 * Converts dp to whole pixels through DisplayUtils.
 */
package dimension

import display.DisplayUtils

object DimensionHelper {
    fun dpToPx(dp: Float): Int = DisplayUtils.dp2px(dp)
}
