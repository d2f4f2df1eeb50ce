/*
 * Runs ad layer work in order on one background thread, which starts on first use.
 */
package app.ad.proxy

import android.os.Handler
import android.os.HandlerThread

/** The ad layer's own thread. */
object AdProxy {
    private val thread = HandlerThread("AdProxy").apply { start() }
    val handler = Handler(thread.looper)

    fun post(block: () -> Unit) {
        handler.post(block)
    }
}
