package nz0

import android.content.Context

/** The class names of the app's own pages. */
object ActivityClassNames {
    /** The lock-screen player page, which needs no prompt of its own. */
    fun resolve(context: Context) = context.packageName + ".lockscreen.LockScreenActivity"
}
