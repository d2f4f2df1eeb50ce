/*
 * Shows a string resource as a short toast over the activity.
 */
package kz0

import android.app.Activity
import android.widget.Toast

/** Shows the exit hint as a short toast. */
object ExitHint {
    fun show(activity: Activity, hint: Int) {
        Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show()
    }
}
