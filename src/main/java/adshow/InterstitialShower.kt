/*
 * Declares the suspend contract for showing an interstitial and then continuing.
 */
package adshow

import androidx.lifecycle.LifecycleOwner

/** Shows an interstitial for a named scene when one is due, then runs [runnable]. */
interface InterstitialShower {
    suspend fun showWhenReady(scene: String, owner: LifecycleOwner?, runnable: () -> Unit)
}
