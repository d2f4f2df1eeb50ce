/*
 * Routes a page's first foreground to exactly one callback. The companion's shared set of seen
 * pages and its process flag, guarded by the set's lock, decide which callback runs.
 */
package com.ixvonex.plus.main

import android.content.Intent
import java.util.Collections
import java.util.WeakHashMap

/**
 * The main page's first foregrounds: onFirstForeground may be called on every focus gain, and calls
 * onProcessFirstForeground the first time in the process, or onPageFirstForeground the first time for
 * a later page; after that it does nothing.
 */
interface IMainFirstForeground {
    fun onPageFirstForeground(from: String)

    fun onProcessFirstForeground(from: String)

    fun onFirstForeground(intent: Intent?, from: String) {
        synchronized(shown) {
            if (!shown.add(this)) return
            if (processShown) return onPageFirstForeground(from)
            processShown = true
        }
        onProcessFirstForeground(from)
    }

    private companion object {
        var processShown = false
        /**
         * Keys are held weakly, so pages that are gone drop out of the set.
         */
        val shown: MutableSet<IMainFirstForeground> = Collections.newSetFromMap(WeakHashMap())
    }
}
