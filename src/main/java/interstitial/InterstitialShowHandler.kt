/*
 * Routes interstitial requests to one registered handler, passing the scene, the activity and an
 * optional callback tied to an owner.
 */
package interstitial

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

/** Shows an interstitial for a scene, then runs the request's callback when its owner is back. */
interface InterstitialShowHandler {
    fun handleShowRequest(interstitialScene: InterstitialScene, activity: Activity?, runnable: Pair<LifecycleOwner, () -> Unit>?)

    companion object {
        /** The handler the process start registers; until then a request shows nothing and runs its callback. */
        @JvmStatic
        var handler: InterstitialShowHandler? = null

        fun requestShow(scene: InterstitialScene, activity: Activity?, runnable: Pair<LifecycleOwner, () -> Unit>?) {
            // Only when no handler is set does the callback run at once, ignoring its owner; a
            // handler that is set takes charge of it.
            handler?.handleShowRequest(scene, activity, runnable) ?: runnable?.second?.invoke()
        }
    }
}

/** Hears that a video was closed. */
interface VideoCloseObserver {
    fun recordVideoClose()
}
