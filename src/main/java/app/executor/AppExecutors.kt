/*
 * All three handler getters return one lazily created main-looper handler; background work goes to
 * a cached pool that starts threads on demand and reuses idle ones.
 */
package app.executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** The app's main-thread handler and background executor. Called both as `AppExecutors.x()` and `AppExecutors.instance.x()`. */
object AppExecutors {
    val instance get() = this

    private val main by lazy { Handler(Looper.getMainLooper()) }
    private val background by lazy { Executors.newCachedThreadPool() }

    fun mainHandler(): Handler = main

    fun handler(): Handler = main

    fun uiHandler(): Handler = main

    /**
     * True only on the thread that runs the main looper.
     */
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun executeBackground(task: Runnable) = background.execute(task)
}
