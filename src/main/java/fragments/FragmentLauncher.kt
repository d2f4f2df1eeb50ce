/*
 * Posts a show-player request on the shared bus for whichever page collects it.
 */
package fragments

import androidx.fragment.app.FragmentManager
import events.EventBus
import playerdetail.DetailType

/** Opens the player panel in the page that owns [FragmentManager], through the event bus. */
object FragmentLauncher {
    data class ShowPlayer(val fragmentManager: FragmentManager, val detail: DetailType?)

    fun show(fm: FragmentManager, detail: DetailType?) {
        /**
         * tryEmit never suspends, so show can run outside a coroutine.
         */
        EventBus.events().tryEmit(ShowPlayer(fm, detail))
    }
}
