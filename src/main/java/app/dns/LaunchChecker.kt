/*
 * Checks this process's importance through ActivityManager.getMyMemoryState; the context is only
 * null-checked, and a null one gives false.
 */
package app.dns

import android.app.ActivityManager
import android.content.Context

object LaunchChecker {
    /** Whether the process runs for a page the user sees, rather than started in the background (a service, a receiver). */
    fun isLaunchFromActivity(context: Context?): Boolean {
        if (context == null) return false
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
}
