/*
 * Passes feed ad reports to whichever reporter AdSettings holds. FeedAdReporter is one such
 * reporter; it logs each report as "ad_feed".
 */
package reporting

import adsettings.AdSettings
import analytics.EventLogger

/** Feed ad reports, handed to the reporter that the ad settings hold. */
object FeedAdReports {
    fun report(functionKey: String, params: Map<String, String>, extra: Map<String, String>?) {
        // Nothing is reported while no reporter is set. When a key appears in both maps, the value
        // from extra wins.
        AdSettings.reporter?.invoke(functionKey, params + extra.orEmpty())
    }
}

/** The reporter the process start sets: the analytics event "ad_feed". */
object FeedAdReporter : (String, Map<String, String>) -> Unit {
    /**
     * The key comes first, followed by each param as its own pair.
     */
    override fun invoke(key: String, params: Map<String, String>) =
        EventLogger.log("ad_feed", "key" to key, *params.toList().toTypedArray())
}
