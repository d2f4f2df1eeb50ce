/*
 * One shared FragmentLifecycleCallbacks forwards resume, pause, view-destroy and destroy events to
 * every registered listener; attach installs it on a page's fragment manager.
 */
package app.lifecycle

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.util.concurrent.CopyOnWriteArraySet

/** Hands the fragment events of each attached page, nested fragments included, to the registered listeners. */
object FragmentHooks {
    /**
     * Copy-on-write, so listeners can be added while events are being dispatched; adding the same
     * listener twice keeps one.
     */
    private val listeners = CopyOnWriteArraySet<FragmentLifecycleListener>()

    private val callbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = listeners.forEach { it.onFragmentResumed(f) }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = listeners.forEach { it.onFragmentPaused(f) }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) = listeners.forEach { it.onFragmentViewDestroyed(f) }

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) = listeners.forEach { it.onFragmentDestroyed(f) }
    }

    fun register(listener: FragmentLifecycleListener) {
        listeners.add(listener)
    }

    /**
     * The true flag also reports fragments nested in child managers; pages that are not a
     * FragmentActivity are skipped.
     */
    fun attach(activity: Activity) {
        (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(callbacks, true)
    }
}
