/*
 * Ties a session's director, listener attachment and an optional lifecycle owner to background
 * play; implementers must provide only bind and onListenerDetached.
 */
package player

import androidx.lifecycle.LifecycleOwner
import playback.PlayerDirector

/** Decides what a session's player does when the page showing it goes away or to the background. */
interface BackgroundPlayController {
    fun bind(director: PlayerDirector)
    fun onListenerAttached() {}
    fun onListenerDetached()
    fun setLifecycleOwner(owner: LifecycleOwner?) {}
}
