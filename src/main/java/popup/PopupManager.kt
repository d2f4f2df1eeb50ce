/*
 * Keeps the last attached activity through a weak reference, so host() returns null before any
 * attach or once that activity is collected.
 */
package popup

import android.app.Activity
import java.lang.ref.WeakReference

/** The page that popups are shown over. */
object PopupManager {
    private var host: WeakReference<Activity>? = null

    fun host(): Activity? = host?.get()

    fun attach(activity: Activity) {
        host = WeakReference(activity)
    }
}
