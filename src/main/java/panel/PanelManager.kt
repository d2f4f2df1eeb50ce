/*
 * One shared instance holds the open flag, which any caller can read or change.
 */
package panel

/** Whether the detail page's side panel is open. */
class PanelManager private constructor() {
    var isOpen = false

    companion object {
        private val instance = PanelManager()

        fun get() = instance
    }
}
