/*
 * Tracks whether the side area is free or locked and counts refreshes. enter sets any state,
 * canEnter reports whether a state differs from the current one, and a dismiss command returns the
 * area to free.
 */
package com.ixvonex.module.video_play_detail_impl.catapult

/** What the side area beside the player holds: free, or locked to its current content. */
enum class SideFillerState { Free, Locked }

sealed class SideFillerCommand {
    class Dismiss : SideFillerCommand()
}

/** Keeps the side area's state; locking needs a free area, a dismiss frees it. */
class SideFillerManager {
    var state = SideFillerState.Free
        private set
    var refreshes = 0
        private set

    fun canEnter(state: SideFillerState) = this.state != state

    fun enter(state: SideFillerState) {
        this.state = state
    }

    fun refresh() {
        refreshes++
    }

    fun dispatch(command: SideFillerCommand) {
        if (command is SideFillerCommand.Dismiss) state = SideFillerState.Free
    }
}
