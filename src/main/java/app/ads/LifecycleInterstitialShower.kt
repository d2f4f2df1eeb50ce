/*
 * Asks for an interstitial for a named scene, tied to a lifecycle owner. Without an owner it logs
 * no_lifecycle and runs the callback at once.
 */
package app.ads

import adshow.InterstitialShower
import adtracking.InterstitialLogger
import androidx.lifecycle.LifecycleOwner
import interstitial.InterstitialScene
import interstitial.InterstitialShowHandler

object LifecycleInterstitialShower : InterstitialShower {

    override suspend fun showWhenReady(
        scene: String,
        owner: LifecycleOwner?,
        runnable: () -> Unit
    ) {
        if (owner==null) {
            InterstitialLogger.log("no_lifecycle", "")
            runnable()
            return
        }
        // Passes no activity and pairs the owner with the callback.
        InterstitialShowHandler.requestShow(InterstitialScene.Named(scene), null, owner to { runnable() })
    }
}
