/*
 * Handles a show request: it checks first, then either runs the caller's callback at once, shows
 * with no callback, or shows and runs the callback later. The callback is kept only for levels
 * that support one. Shows are launched on the Main dispatcher in GlobalScope. In the callback
 * case, a pause of the owner, a 500 ms timer or a failed show can each start ResumeCallback.
 * ResumeCallback waits the configured delay and invokes the callback only if the owner is resumed.
 */
package app.ads

import adconfig.InterstitialConfig
import adtracking.InterstitialLogger
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import interstitial.InterstitialScene
import interstitial.InterstitialShowHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLog

object InterstitialShowController : InterstitialShowHandler {
    override fun handleShowRequest(
        interstitialScene: InterstitialScene,
        activity: Activity?, runnable: Pair<LifecycleOwner, () -> Unit>?
    ) {
        // For levels without callback support the callback is dropped and the request is treated
        // as if none was given. So a failed check then runs nothing.
        val realRunnable: Pair<LifecycleOwner, () -> Unit>? = runnable?.let {
            if (interstitialScene.level().supportsCallback()) it else null
        }
        var isSuccess: Boolean
        val startTime = SystemClock.elapsedRealtime()
        isSuccess = InterstitialAdManager.checkAndShow(interstitialScene, activity)
        val elapsed = SystemClock.elapsedRealtime() - startTime
        // A check that takes longer than 100 ms is logged as ready_timeout, with the elapsed
        // milliseconds.
        if (elapsed > 100) {
            InterstitialLogger.log("ready_timeout", elapsed.toString())
        }
        // A failed check with a callback runs the callback right away, on the calling thread. A
        // failed check without one does nothing.
        if (!isSuccess && realRunnable != null) {
            realRunnable.second.invoke()
        } else if (isSuccess && realRunnable == null) {
            // tryShow runs the whole check chain again before showing.
            GlobalScope.launch(Dispatchers.Main) {
                InterstitialAdManager.tryShow(interstitialScene, activity)
            }
        } else if (isSuccess && realRunnable != null) {
            // show the ad, then run the callback once the owner is resumed again
            GlobalScope.launch(Dispatchers.Main) {
                val scope = this
                var runnableLifecycleObserver: LifecycleEventObserver? = null
                // Removes the observer first, so a later pause cannot trigger it again. It then
                // posts the callback through ResumeCallback, tagged with its source.
                val run: (String) -> Unit = { from ->
                    runnableLifecycleObserver?.let { realRunnable.first.lifecycle.removeObserver(it) }
                    GlobalScope.launch(Dispatchers.Main) {
                        ResumeCallback.run(realRunnable, from)
                    }
                }
                val observer = LifecycleEventObserver { owner, event ->
                    onLifecycleEvent(run, scope, owner, event)
                }
                // The observer is added before tryShow, so a pause that follows the show is
                // caught.
                realRunnable.first.lifecycle.addObserver(observer)
                runnableLifecycleObserver = observer
                isSuccess = InterstitialAdManager.tryShow(interstitialScene, activity)
                if (!isSuccess) {
                    run("fail")
                } else {
                    // If no pause arrives within 500 ms of a successful show, the callback is
                    // scheduled anyway, tagged "timeout".
                    delay(500)
                    run("timeout")
                }
            }
        }
    }

    private fun onLifecycleEvent(
        run: (String) -> Unit,
        scope: CoroutineScope,
        owner: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only ON_PAUSE acts. Cancelling the launching coroutine stops the pending 500 ms delay,
        // so the "timeout" run does not follow the "pause" run.
        if (event === Lifecycle.Event.ON_PAUSE) {
                run("pause")
                scope.cancel()
        }
    }

    private object ResumeCallback {
        fun run(runnable: Pair<LifecycleOwner, () -> Unit>, from: String) {
            // Reads resumeDelay from a new InterstitialConfig on every call, then posts to the
            // main looper.
            Handler(Looper.getMainLooper()).postDelayed(
                { invokeIfResumed(runnable, from) }, InterstitialConfig().resumeDelay()
            )
        }

        /**
         * If the owner is not at least RESUMED, the callback is dropped and a "least" entry with
         * the current state is logged. Exceptions from the callback are logged with their tag and
         * stack trace, reported, and not rethrown.
         */
        fun invokeIfResumed(runnable: Pair<LifecycleOwner, () -> Unit>, from: String) {
            if (runnable.first.lifecycle.currentState
                    .isAtLeast(Lifecycle.State.RESUMED)
            ) {
                try {
                    runnable.second.invoke()
                } catch (e: Exception) {
                    InterstitialLogger.log("crash", "$from-${e.stackTraceToString()}")
                    AppLog.report(e)
                }
            } else {
                InterstitialLogger.log("least", "$from-${runnable.first.lifecycle.currentState}")
            }
        }
    }
}
