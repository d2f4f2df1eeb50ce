/*
 * Gives the default value for the theme-mode preference.
 */
package prefs

object DefaultPrefs {
    /** Follow the system's night mode. */
    fun themeMode() = "system"
}
