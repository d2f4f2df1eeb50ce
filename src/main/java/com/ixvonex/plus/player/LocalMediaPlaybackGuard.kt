/*
 * Pauses a local media item when its listener detaches, but only if the player bound in bind is
 * still playing that same item.
 */
package com.ixvonex.plus.player

import playback.PlayerDirector
import player.BackgroundPlayController
import queue.LocalMediaItem

/** A file on the device plays only while a page shows it: the guard pauses it when the page lets go. */
class LocalMediaPlaybackGuard(private val item: LocalMediaItem?) : BackgroundPlayController {
    private var director: PlayerDirector? = null

    override fun bind(director: PlayerDirector) {
        this.director = director
    }

    override fun onListenerDetached() {
        // Does nothing before bind, or when the director has no controller.
        val controller = director?.controller() ?: return
        if (item != null && controller.player.item?.getId() == item.getId()) controller.pause()
    }
}
