/*
 * The one shared instance rereads the flag on each isBlocked call; any value but 1 lets the popups
 * through.
 */
package launchgate

import config.RemoteConfig

/** Holds back the popups of the app's start while the remote config "launch_dialog_block" is 1. */
class LaunchGate private constructor() {
    fun isBlocked() = RemoteConfig.int("launch_dialog_block", 0) == 1

    companion object {
        private val gate = LaunchGate()

        fun get() = gate
    }
}
