/*
 * Exposes two session-wide flows: the theme mode kept by ThemeConfig, and a detail mode that
 * starts null and that any caller can write through current().
 */
package session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import themeconfig.ThemeConfig

/** The session's state that pages compare when they come back. */
object SessionSource {
    /** The theme mode in force. */
    fun theme(): StateFlow<String> = ThemeConfig.mode

    /**
     * Returns the object itself, so SessionSource.instance.x() and SessionSource.x() are the same
     * call.
     */
    val instance get() = this

    private val detailMode = MutableStateFlow<String?>(null)

    /** The session's detail mode: "on" or "off" when the user chose one, else null. */
    fun current(): MutableStateFlow<String?> = detailMode
}
