/*
 * Turns screen on/off broadcasts and a view's window attach events into cold flows. Each collector
 * registers its own listener, gets the current state first, and unregisters when collection stops.
 * Repeated values are dropped.
 */
package display

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/** Whether the screen is on and whether a view is on it, as flows. */
object DisplayState {
    fun screenOn(context: Context): Flow<Boolean> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only ACTION_SCREEN_ON yields true; the filter lets through just the on and off
                // actions.
                trySend(intent.action == Intent.ACTION_SCREEN_ON)
            }
        }
        val filter = IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_SCREEN_OFF) }
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        // The first value comes from PowerManager.isInteractive, so collectors need not wait for a
        // broadcast.
        send((context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive)
        awaitClose { context.unregisterReceiver(receiver) }
    }.distinctUntilChanged()

    /** True while [view] is attached to a window. */
    fun viewVisible(view: View): Flow<Boolean> = callbackFlow {
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                trySend(true)
            }

            override fun onViewDetachedFromWindow(v: View) {
                trySend(false)
            }
        }
        view.addOnAttachStateChangeListener(listener)
        // The current attach state is sent first, so an attached view followed by an attach event
        // yields a single true.
        send(view.isAttachedToWindow)
        awaitClose { view.removeOnAttachStateChangeListener(listener) }
    }.distinctUntilChanged()
}
