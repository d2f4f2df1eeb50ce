/*
 * next() atomically returns 1, 2, 3 in call order; current() reads the last number given out, or 0
 * before any.
 */
package sequence

import java.util.concurrent.atomic.AtomicLong

/** Numbers the analytics events in the order they are logged. */
object LogSequence {
    private val last = AtomicLong()

    fun current() = last.get()

    fun next() = last.incrementAndGet()
}
