/*
 * Collects the interstitial scenes requested on the main thread. On dequeue it returns the one
 * with the highest priority and throws the rest away.
 */
package app.ads

import androidx.annotation.MainThread
import interstitial.InterstitialScene
import logging.AppLog
import scenequeue.SceneQueue

class InterstitialSceneQueue : SceneQueue {
    @JvmField
    val pendingScenes = mutableListOf<InterstitialScene>()
    @JvmField
    var callback: SceneQueue.Callback? = null

    override fun setCallback(callback: SceneQueue.Callback) {
        this.callback = callback
    }

    @MainThread
    override fun enqueue(scene: InterstitialScene) {
        // While InterstitialState is restricted, only forced scenes are queued; the others are
        // dropped without a log.
        if (!scene.isForced() && InterstitialState.isRestricted()) return
        AppLog.debug("interstitial inject $scene")
        pendingScenes.add(scene)
    }

    @MainThread
    override fun dequeue(): InterstitialScene {
        callback?.let { it.onConsume() }

        // the pending scene with the highest priority wins
        var final: InterstitialScene = InterstitialScene.Default
        pendingScenes.forEach {
            // The comparison is strict, so on a tie the earlier scene is kept. Default is returned
            // when the list is empty or no scene beats its priority.
            if (final.level().priority() < it.level().priority()) final = it
        }
        pendingScenes.clear()
        AppLog.debug("interstitial consume $final")
        return final
    }
}
