/*
 * Picks the device-default alert dialog theme, dark or light, from ThemeHelper's dark-mode check.
 */
package dialog

import android.content.Context
import themes.ThemeHelper

object DialogThemes {
    /** The alert dialog theme that matches the app's dark or light mode. */
    fun themeFor(ctx: Context): Int = if (ThemeHelper.isDarkMode(ctx)) {
        android.R.style.Theme_DeviceDefault_Dialog_Alert
    } else {
        android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
    }
}
