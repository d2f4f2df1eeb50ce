/*
 * Formats seconds as a clock: 3725 gives "1:02:05" and 65 gives "1:05".
 */
package timeformat

/** Seconds as "m:ss", or "h:mm:ss" from an hour up. */
object TimeFormatter {
    fun format(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
    }
}
