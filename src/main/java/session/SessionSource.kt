package session

import kotlinx.coroutines.flow.StateFlow
import themeconfig.ThemeConfig

/** The session's state that pages compare when they come back. */
object SessionSource {
    /** The theme mode in force. */
    fun theme(): StateFlow<String> = ThemeConfig.mode
}
