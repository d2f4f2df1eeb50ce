/*
 * Records interstitial shows in memory for the daily and per-scene counts, along with the identity
 * of the last ad shown.
 */
package adstate

import android.os.SystemClock

/** The last interstitial shown (unit, format, platform) and the scenes shown in the last 24 hours. */
object AdShowRecord {
    private const val DAY = 24 * 3_600_000L
    var unitId = ""
        private set
    var adFormat = ""
        private set
    var platform = ""
        private set
    private val shows = mutableListOf<Pair<String, Long>>()

    fun setUnitId(id: String) { unitId = id }
    fun setAdFormat(format: String) { adFormat = format }
    fun setPlatform(name: String) { platform = name }

    @Synchronized
    fun recordShow(scene: String) {
        shows.add(scene to SystemClock.elapsedRealtime())
    }

    /** Shows in the last 24 hours, of [scene] only when given. */
    @Synchronized
    fun showsToday(scene: String? = null): Int {
        val since = SystemClock.elapsedRealtime() - DAY
        // Entries older than a day are dropped only when shows are counted: a show at hour 0 is
        // still counted at hour 23, but it is removed and not counted at hour 25.
        shows.removeAll { it.second < since }
        return shows.count { scene == null || it.first == scene }
    }
}
