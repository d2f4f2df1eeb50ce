/*
 * Starts the lock-screen page after a delay on the main looper, using an action Intent limited to
 * this app's package.
 */
package rz0

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

/** Asks, a moment after the screen locked, to keep playing on the lock screen: the lock-screen page's Intent. */
object LockScreenPrompt {
    const val ACTION = "com.ixvonex.plus.page.LOCK_SCREEN"

    fun show(context: Context, delayMs: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            // The new-task flag lets this start the page from a context that is not an activity;
            // context is held until the delayed task runs.
            context.startActivity(Intent(ACTION).setPackage(context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }, delayMs)
    }
}
