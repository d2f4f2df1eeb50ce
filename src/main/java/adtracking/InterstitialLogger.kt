/*
 * Logs interstitial decisions to logcat. Only logShow also records the show, which feeds the daily
 * and per-scene counts.
 */
package adtracking

import adstate.AdShowRecord
import android.util.Log
import interstitial.InterstitialScene

/** Tracks interstitial checks and shows, in logcat under the tag "Interstitial"; a show is also counted for the limits. */
object InterstitialLogger {
    private const val TAG = "Interstitial"

    fun log(key: String, value: String) {
        Log.i(TAG, "$key: $value")
    }

    fun logCheck(scene: InterstitialScene) = log("check", scene.toString())

    fun logNoActivity(scene: InterstitialScene) = log("no_activity", scene.toString())

    fun logShow(scene: InterstitialScene, activityName: String) {
        // Recorded before logging, under the scene's toString, which is the name that showsToday
        // matches on.
        AdShowRecord.recordShow(scene.toString())
        log("show", "$scene on $activityName")
    }

    fun logBlocked(key: String, scene: InterstitialScene, reason: String, detail: String) =
        log("blocked", "$scene by $key ($reason $detail)")
}
