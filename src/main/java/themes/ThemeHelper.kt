package themes

import android.content.Context
import android.content.res.Configuration
import themeconfig.ThemeConfig

object ThemeHelper {
    fun isDarkMode(context: Context): Boolean = when (ThemeConfig.mode.value) {
        "dark" -> true
        "light" -> false
        else -> context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /** The dialog theme that matches the app's light or dark mode. */
    fun dialogTheme(context: Context): Int =
        if (isDarkMode(context)) android.R.style.Theme_DeviceDefault_Dialog_Alert else android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
}
