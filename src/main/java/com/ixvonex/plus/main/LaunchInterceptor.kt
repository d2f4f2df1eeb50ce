/*
 * Detects a launch that only brought the running task forward: no saved state, not the task root,
 * the brought-to-front flag set, and no extras.
 */
package com.ixvonex.plus.main

import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Tells a launcher start that lands on top of the app's running task, where the page already stands. */
object LaunchInterceptor {
    fun shouldIntercept(saved: Bundle?, isTaskRoot: Boolean, context: Context, flags: Int, extras: Bundle?): Boolean =
        saved == null && !isTaskRoot && flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0 && extras == null
}
