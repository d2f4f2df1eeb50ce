/*
 * Picks the largest unit the count reaches and keeps one truncated decimal, e.g. 1999 gives 1.9K
 * and 2000 gives 2K. Counts below 1000, or negative, come back as plain digits.
 */
package formatting

import android.content.Context

/** Short counts: 999, 1.2K, 3.4M, 5.6B. */
object CountFormatter {
    fun format(context: Context, count: Long): String {
        val units = listOf(1_000_000_000L to "B", 1_000_000L to "M", 1_000L to "K")
        val (size, unit) = units.firstOrNull { count >= it.first } ?: return count.toString()
        val tenths = count * 10 / size
        return if (tenths % 10 == 0L) "${tenths / 10}$unit" else "${tenths / 10}.${tenths % 10}$unit"
    }
}
