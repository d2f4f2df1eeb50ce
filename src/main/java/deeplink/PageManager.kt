/*
 * Holds the host activity weakly, so it does not keep the activity alive. host() is null before
 * attach and after the activity is collected.
 */
package deeplink

import android.app.Activity
import java.lang.ref.WeakReference

/** The page that deep links open their pages from. */
object PageManager {
    private var host: WeakReference<Activity>? = null

    fun host(): Activity? = host?.get()

    fun attach(activity: Activity) {
        host = WeakReference(activity)
    }
}
