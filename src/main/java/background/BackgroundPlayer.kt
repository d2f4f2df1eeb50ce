/*
 * A director is bound first, then one lifecycle owner at a time is followed. On that owner's
 * ON_STOP, or when the listener detaches, the background_play flag is read from the
 * player_settings preferences. The director's controller is paused unless that flag is true. With
 * no director bound, nothing is paused.
 */
package background

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import playback.PlayerDirector
import player.BackgroundPlayController

/**
 * Pauses the session's player when the page showing it lets go of it or goes to the background, unless
 * background play is switched on in the player settings.
 */
class BackgroundPlayer(private val app: Application) : BackgroundPlayController {
    private var director: PlayerDirector? = null
    private var owner: LifecycleOwner? = null
    private val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_STOP) pauseUnlessAllowed()
    }

    override fun bind(director: PlayerDirector) {
        this.director = director
    }

    override fun onListenerDetached() = pauseUnlessAllowed()

    override fun setLifecycleOwner(owner: LifecycleOwner?) {
        // The old owner's observer is removed first, so swapping owners never leaves two
        // lifecycles able to pause; a null owner just detaches.
        this.owner?.lifecycle?.removeObserver(observer)
        this.owner = owner
        owner?.lifecycle?.addObserver(observer)
    }

    private fun pauseUnlessAllowed() {
        // The preference is read at each pause, so a change takes effect without rebinding; a
        // missing value counts as off.
        if (!app.getSharedPreferences("player_settings", 0).getBoolean("background_play", false)) {
            director?.controller()?.pause()
        }
    }
}
