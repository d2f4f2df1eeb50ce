/*
 * Colours the window's system bars and switches their icons between light and dark; saveState and
 * restoreState copy the two bar colours out and back in, and both do nothing for a null window.
 */
package systembars

import android.app.Activity
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/** The status and navigation bars' colours and icons. */
object SystemBars {
    /**
     * The light parameter asks for light icons, but the appearance flags ask for dark icons on
     * light bars, so each flag is set to the opposite of light.
     */
    private fun lightIcons(window: Window, light: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).run {
            isAppearanceLightStatusBars = !light
            isAppearanceLightNavigationBars = !light
        }
    }

    fun applyDarkBars(window: Window) = lightIcons(window, true)

    fun applyLightBars(window: Window) = lightIcons(window, false)

    fun setNavigationBarColor(window: Window, color: Int) {
        window.navigationBarColor = color
    }

    fun resetBars(window: Window, activity: Activity, statusColor: Int, navigationColor: Int) {
        window.statusBarColor = statusColor
        window.navigationBarColor = navigationColor
    }

    /** The bars' colours, to be put back after a dialog changed them. */
    class State(val statusColor: Int, val navigationColor: Int)

    /**
     * Null when there is no window; the returned State is what restoreState takes.
     */
    fun saveState(window: Window?, activity: Activity?): State? = window?.let { State(it.statusBarColor, it.navigationBarColor) }

    fun restoreState(window: Window?, state: State?) {
        // Nothing changes unless both a window and a saved state are given.
        if (window == null || state == null) return
        window.statusBarColor = state.statusColor
        window.navigationBarColor = state.navigationColor
    }
}
