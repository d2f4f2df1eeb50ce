/*
 * The callback's onConsume signals a consume; enqueue and dequeue keep the scene order.
 */
package scenequeue

import interstitial.InterstitialScene

/** Scenes waiting for an interstitial; consuming gives the one to show. */
interface SceneQueue {
    interface Callback {
        fun onConsume()
    }

    fun setCallback(callback: Callback)
    fun enqueue(scene: InterstitialScene)
    fun dequeue(): InterstitialScene
}
