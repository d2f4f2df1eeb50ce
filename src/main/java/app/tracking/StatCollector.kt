/*
 * Starts at most one daemon timer. On each tick it takes the main thread's top stack frame as text
 * and adds one to that frame's count in a concurrent map.
 */
package app.tracking

import android.os.Looper
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

/** Samples where the main thread is, every [start]'s interval, counting the top frames seen. */
object StatCollector {
    private var timer: Timer? = null
    private val samples = java.util.concurrent.ConcurrentHashMap<String, Int>()

    /** [intervalMs] of 0 or less collects nothing; a second start keeps the first. */
    @Synchronized
    fun start(intervalMs: Int) {
        // start(0), or a second call after start(50), returns at once, so the first timer and its
        // interval stay in force.
        if (intervalMs <= 0 || timer != null) return
        timer = fixedRateTimer("StatCollector", true, intervalMs.toLong(), intervalMs.toLong()) {
            // An empty stack trace gives no frame, and that tick is skipped.
            val top = Looper.getMainLooper().thread.stackTrace.firstOrNull()?.toString() ?: return@fixedRateTimer
            // merge puts 1 for a frame not seen before, otherwise adds 1 to its count.
            samples.merge(top, 1, Int::plus)
        }
    }
}
