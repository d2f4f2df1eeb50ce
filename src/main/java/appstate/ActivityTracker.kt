/*
 * Keeps a weak reference to the last resumed activity and counts started activities.
 * currentActivity hides a finishing or destroyed one, and isForeground holds while the count is
 * above zero.
 */
package appstate

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** The activity on screen and whether the app is in the foreground; registered at the process start. */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null
    private var started = 0

    /**
     * The weak reference does not hold a closed activity; once it is collected, the result is
     * null.
     */
    fun currentActivity(): Activity? = current?.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    fun isForeground(): Boolean = started > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) { started++ }
    override fun onActivityResumed(activity: Activity) { current = WeakReference(activity) }
    override fun onActivityPaused(activity: Activity) {}
    /**
     * The count never drops below zero, even for a stop whose start was not counted.
     */
    override fun onActivityStopped(activity: Activity) { if (started > 0) started-- }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the one held, so an older activity's destroy
        // leaves a newer resumed one in place.
        if (current?.get() === activity) current = null
    }
}
