/*
 * Each method receives only the fragment; FragmentHooks drops the FragmentManager that reported
 * it.
 */
package app.lifecycle

import androidx.fragment.app.Fragment

/** Hears the fragments of every page, through [FragmentHooks]. */
interface FragmentLifecycleListener {
    fun onFragmentResumed(fragment: Fragment)

    fun onFragmentPaused(fragment: Fragment)

    fun onFragmentDestroyed(fragment: Fragment)

    fun onFragmentViewDestroyed(fragment: Fragment)
}
