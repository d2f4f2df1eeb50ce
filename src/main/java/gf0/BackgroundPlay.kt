/*
 * Chooses what a video does when its page leaves the screen, and records the current scene. Only
 * enterBackground reports a choice, the background-auto entry, and only when a player is given,
 * can pause, background play is enabled and the activity is not finishing. The lock-screen and
 * scene calls only record the scene.
 */
package gf0

import android.app.Activity
import i90.PlayerConfig
import mf0.PlayerEntryPoint
import nx0.Player

/** Decides what happens to a playing video when the page goes to the background or the screen locks. */
class BackgroundPlayController(private val listener: Listener) {
    interface Listener {
        fun onModeSelected(mode: PlayerEntryPoint.Entry)
    }

    var scene: String? = null
        private set

    /** A playing video goes on in the popup player when background play is on. */
    fun enterBackground(activity: Activity, player: Player?) {
        if (player != null && player.canPause() && PlayerConfig.backgroundEnabled && !activity.isFinishing) {
            listener.onModeSelected(PlayerEntryPoint.Entry.BACKGROUND_AUTO)
        }
    }

    fun enterLockScreen(activity: Activity, player: Player?) {
        scene = "lock_screen"
    }

    fun switchScene(scene: String, player: Player?) {
        this.scene = scene
    }
}

/**
 * Each call builds a separate controller.
 */
object BackgroundPlayFactory {
    fun create(listener: BackgroundPlayController.Listener) = BackgroundPlayController(listener)
}
