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
}
