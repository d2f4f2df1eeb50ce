/*
 * Decides whether dark mode is in effect from the saved theme mode, and picks the matching
 * AppCompat dialog theme.
 */
package themes

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.R
import themeconfig.ThemeConfig

object ThemeHelper {
    /**
     * Any mode other than "dark" or "light", such as "system", follows the device's night flag in
     * uiMode.
     */
    fun isDarkMode(context: Context): Boolean = when (ThemeConfig.mode.value) {
        "dark" -> true
        "light" -> false
        else -> context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /** The AppCompat alert-dialog theme that matches the app's light or dark mode. */
    fun getDialogTheme(context: Context): Int =
        if (isDarkMode(context)) R.style.Theme_AppCompat_Dialog_Alert else R.style.Theme_AppCompat_Light_Dialog_Alert

    fun dialogTheme(context: Context): Int = getDialogTheme(context)
}
