/*
 * Fetches strings from the application context, which must already be set or the call throws.
 */
package res

import androidx.annotation.StringRes
import services.AppServices

/** Resources of the application context. */
object ResourceUtils {
    fun getString(@StringRes id: Int): String = AppServices.app!!.getString(id)
}
