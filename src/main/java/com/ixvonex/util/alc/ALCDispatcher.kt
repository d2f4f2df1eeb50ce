/*
 * Records the uptime at which the main page first showed, and exposes the running application.
 */
package com.ixvonex.util.alc

import android.content.Context
import android.os.SystemClock
import android.util.Log

/** The app's lifecycle milestones. */
object ALCDispatcher {
    /** The running application. */
    val app: Context get() = services.AppServices.app!!

    /** Uptime at which the main page first showed, 0 before. */
    var mainShownAt = 0L
        private set

    fun onMainActivityShow() {
        // Only the first call records the time; later calls just log the same value.
        if (mainShownAt == 0L) mainShownAt = SystemClock.uptimeMillis()
        Log.i("ALCDispatcher", "main activity shown at $mainShownAt")
    }
}
