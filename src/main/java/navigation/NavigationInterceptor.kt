/*
 * Gates a page's navigation on the state of its LifecycleOwner. Each call is logged with the page
 * name, and then the callback either runs right away or waits on a one-shot lifecycle observer.
 */
package navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import analytics.EventLogger

/** Where a navigation starts from. */
sealed class NavigationParams {
    data class Page(val name: String) : NavigationParams()
}

/** What runs once a navigation may go on. */
fun interface NavigationCallback {
    fun onNavigate()
}

/**
 * Decides when a navigation from a page runs: at once while the page's owner is started, otherwise when it next
 * starts (a tap that lands as the page goes away does not open a page over another one); dropped if it is destroyed.
 */
object NavigationInterceptor {
    fun intercept(params: NavigationParams, extra: Any?, target: Pair<LifecycleOwner, NavigationCallback>) {
        val (owner, callback) = target
        // The cast holds because Page is the only subclass of the sealed NavigationParams.
        EventLogger.log("navigation", "from" to (params as NavigationParams.Page).name)
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            callback.onNavigate()
            return
        }
        // The observer removes itself on ON_START or ON_DESTROY. The callback therefore runs at
        // most once, and no observer stays registered on a destroyed owner.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) callback.onNavigate()
                if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_DESTROY) lifecycle.removeObserver(this)
            }
        })
    }
}
