/*
 * Reads the interstitial limits and options from the remote config on every call, so a newly
 * fetched value applies from the next check. A scene's placements come from the placement
 * registry.
 */
package adconfig

import adstate.PlacementRegistry
import com.ixvonex.ad.ad_sdk.ui.VOADSAActivity
import config.RemoteConfig
import interstitial.InterstitialScene

/** The interstitial rules, read from the remote config with the defaults that apply while nothing was fetched. */
class InterstitialConfig {
    /** One scene's rules: its placements (the scene's own, then the ones linked to it) and its limits. */
    class SceneConfig(private val placements: List<String>, val dailyMax: Int, val sceneMax: Int, val intervalMs: Long, val installMs: Long, val gapMs: Long) {
        fun placements(): List<String> = placements
    }

    /**
     * The primary placement is the scene level's name plus "_interstitial". Seconds and hours are
     * turned into ms: an interval of 30 s gives 30,000, and an install wait of 2 h gives
     * 7,200,000.
     */
    fun sceneConfig(scene: InterstitialScene) = SceneConfig(
        PlacementRegistry.placements(scene.level().sceneName() + "_interstitial"),
        RemoteConfig.int("interstitial_daily_max", 10),
        RemoteConfig.int("interstitial_scene_max", 5),
        RemoteConfig.int("interstitial_interval_s", 30) * 1000L,
        RemoteConfig.int("interstitial_install_h", 0) * 3_600_000L,
        RemoteConfig.int("interstitial_gap_s", 10) * 1000L)

    /** Pages over which no interstitial shows: the ad page itself and the configured ones (comma-separated class names). */
    fun activityRules(): List<String> =
        listOf(VOADSAActivity::class.java.name) + (RemoteConfig.string("interstitial_blocked_pages")?.split(',') ?: emptyList())

    fun activityParams(): Map<String, String> = mapOf("close_delay_s" to RemoteConfig.int("interstitial_close_delay_s", 3).toString())

    /**
     * The muted flag is sent as the string "true" or "false" and is true by default.
     */
    fun showParams(): Map<String, String> = mapOf("muted" to (RemoteConfig.int("interstitial_muted", 1) == 1).toString())

    /** Ms after the ad before a waiting callback runs, if its page is resumed by then. */
    fun resumeDelay(): Long = RemoteConfig.int("interstitial_resume_delay", 200).toLong()
}

/** Extras sent with every ad load. */
class LoadConfig {
    fun extras(): Map<String, String> = mapOf("preload" to "true", "timeout_s" to RemoteConfig.int("ad_load_timeout_s", 15).toString())
}
