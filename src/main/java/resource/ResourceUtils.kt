/*
 * Converts a dimension resource to whole pixels using the application context, which must already
 * be set.
 */
package resource

import androidx.annotation.DimenRes
import services.AppServices

object ResourceUtils {
    fun dimenToPixels(@DimenRes res: Int): Int = AppServices.app!!.resources.getDimensionPixelSize(res)
}
