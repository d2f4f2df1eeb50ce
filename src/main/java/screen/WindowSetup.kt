/*
 * Adds window flags to an activity's window, treating -1 as none.
 */
package screen

import android.app.Activity

object WindowSetup {
    /** Adds the window [flags] to the page's window; -1 adds none. */
    fun setup(activity: Activity, flags: Int) {
        if (flags != -1) activity.window.addFlags(flags)
    }
}
