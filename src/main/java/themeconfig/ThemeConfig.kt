/*
 * Holds the theme mode in a state flow that is first read lazily from preferences, writes each
 * change back, and reads the remote theming switch.
 */
package themeconfig

import config.RemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import prefs.DefaultPrefs
import prefs.Prefs
import prefs.PrefValues
import services.AppServices
import themekeys.ThemeKeys

/** The theme mode ("dark", "light" or "system"), starting from the saved one, and whether theming is on. */
object ThemeConfig {
    /**
     * Lazy, so the saved mode is read on the first use of mode or setThemeMode rather than when
     * the object loads.
     */
    private val state by lazy { MutableStateFlow(PrefValues.getValue(ThemeKeys.themeModeKey(), DefaultPrefs.themeMode())) }

    val mode: StateFlow<String> get() = state

    /** Sets and saves the theme mode. */
    fun setThemeMode(mode: String) {
        state.value = mode
        // The flow changes even when no app is registered; only the save is skipped then.
        AppServices.app?.let { Prefs.get(it).edit().putString(ThemeKeys.themeModeKey(), mode).apply() }
    }

    /**
     * Theming is on only when the remote switch is exactly 1.
     */
    fun isEnabled(): Boolean = RemoteConfig.themeSwitch() == 1
}
