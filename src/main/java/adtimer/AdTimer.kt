/*
 * Runs one ad countdown on the main thread, with listener callbacks for timeout and cancel. The
 * shared instance makes starting a new timer cancel the one that is running.
 */
package adtimer

import android.os.Handler
import android.os.Looper

interface AdTimerListener {
    fun onCancel()
    fun onTimeout()
}

/** A one-shot countdown on the main looper; [instance] is the one running (starting one cancels the last). */
class AdTimer private constructor(private val delayMs: Long, private val listener: AdTimerListener?) {
    private val handler = Handler(Looper.getMainLooper())
    private val fire = Runnable {
        // Clears the shared slot only if no newer timer has taken it.
        if (instance === this) instance = null
        listener?.onTimeout()
    }

    fun start() {
        // Cancelling also calls the old timer's onCancel. Restarting the same timer cancels it and
        // then posts it again.
        instance?.cancel()
        instance = this
        handler.postDelayed(fire, delayMs)
    }

    fun cancel() {
        handler.removeCallbacks(fire)
        if (instance === this) instance = null
        listener?.onCancel()
    }

    class Builder {
        private var delayMs = 0L
        private var listener: AdTimerListener? = null

        fun delay(ms: Long) = apply { delayMs = ms }
        fun listen(listener: AdTimerListener) = apply { this.listener = listener }
        fun build() = AdTimer(delayMs, listener)
    }

    companion object {
        @Volatile
        var instance: AdTimer? = null
            private set
    }
}
