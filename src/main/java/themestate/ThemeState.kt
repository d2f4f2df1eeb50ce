/*
 * Holds the main page's style resource as a mutable flow that any caller may set or observe.
 */
package themestate

import kotlinx.coroutines.flow.MutableStateFlow

object ThemeState {
    private val style = MutableStateFlow(0)

    /** The style the main page is painted with, 0 before the theme is applied. */
    fun currentStyle(): MutableStateFlow<Int> = style
}
