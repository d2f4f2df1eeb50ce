/*
 * Names the preferences key that stores the theme mode.
 */
package themekeys

object ThemeKeys {
    fun themeModeKey() = "theme_mode"
}
