/*
 * Reads a string resource through the given context.
 */
package util

import android.content.Context
import androidx.annotation.StringRes

object ResourceUtils {
    fun getString(@StringRes id: Int, context: Context): String = context.getString(id)
}
