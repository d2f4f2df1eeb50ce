/*
 * Checks that gate an interstitial, one class per rule. Each check returns a Triple of whether it
 * passed, a reason code and a detail string, all built by result, which turns the detail into
 * text. Most checks fill in the reason even when they pass, so callers must read the first value.
 * The conditions read app state, remote config, preferences and ad records, and none of them
 * change those sources.
 */
package condition

import adconfig.InterstitialConfig.SceneConfig
import adgate.ShowGate
import adload.AdLoader
import adstate.AdShowRecord
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import appstate.ActivityTracker
import config.RemoteConfig
import interstitial.InterstitialScene
import services.AppServices

/** One step of the interstitial check: (passed, reason, detail). */
interface ShowCondition {
    fun key(): String
    fun check(scene: InterstitialScene, config: SceneConfig): Triple<Boolean, String, String>
}

/**
 * detail may be any value; a null detail becomes the text "null".
 */
private fun result(ok: Boolean, reason: String, detail: Any? = "") = Triple(ok, reason, detail.toString())

/** The page to show over is alive and not one where ads are kept away. */
class ActivityCondition(private val activity: Activity, private val rules: List<String>) : ShowCondition {
    override fun key() = "activity"
    override fun check(scene: InterstitialScene, config: SceneConfig) = when {
        // rules holds fully qualified class names, and a match fails with the class name as the
        // detail.
        activity.isFinishing || activity.isDestroyed -> result(false, "finishing")
        activity.javaClass.name in rules -> result(false, "blocked_page", activity.javaClass.name)
        else -> result(true, "")
    }
}

/** The remote interstitial switch is on. */
class SwitchCondition : ShowCondition {
    override fun key() = "switch"
    /**
     * Passes when the switch is 1, which is also its default while no config has been fetched.
     */
    override fun check(scene: InterstitialScene, config: SceneConfig) =
        result(RemoteConfig.int("interstitial_switch", 1) == 1, "switch_off")
}

/** The user is not one who gets no ads (the "ad_free" app preference). */
class UserCondition : ShowCondition {
    override fun key() = "user"
    /**
     * Without an application the preference cannot be read, so the check passes.
     */
    override fun check(scene: InterstitialScene, config: SceneConfig) =
        result(AppServices.app?.let { prefs.Prefs.get(it).getBoolean("ad_free", false) } != true, "ad_free")
}

/** The app was installed long enough ago. */
class InstallCondition : ShowCondition {
    override fun key() = "install"
    override fun check(scene: InterstitialScene, config: SceneConfig): Triple<Boolean, String, String> {
        // Without an application the install age is unknown, so the check passes.
        val context = AppServices.app ?: return result(true, "")
        // Age in milliseconds since first install; for example, an install two hours ago gives
        // 7,200,000, which fails a config.installMs of one day.
        val age = System.currentTimeMillis() - context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        return result(age >= config.installMs, "new_install", age)
    }
}

/** Fewer interstitials than the daily maximum were shown. */
class CountCondition : ShowCondition {
    override fun key() = "count"
    override fun check(scene: InterstitialScene, config: SceneConfig) =
        AdShowRecord.showsToday().let { result(it < config.dailyMax, "daily_max", it) }
}

/** The device is online. */
class NetworkCondition : ShowCondition {
    override fun key() = "network"
    @Suppress("DEPRECATION")
    override fun check(scene: InterstitialScene, config: SceneConfig): Triple<Boolean, String, String> {
        val cm = AppServices.app?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Uses the deprecated active-network info; a missing connectivity service or no active
        // network counts as offline.
        return result(cm?.activeNetworkInfo?.isConnected == true, "offline")
    }
}

/** The app is in the foreground. */
class ForegroundCondition : ShowCondition {
    override fun key() = "foreground"
    override fun check(scene: InterstitialScene, config: SceneConfig) = result(ActivityTracker.isForeground(), "background")
}

/** This scene was shown fewer times today than its maximum. */
class SceneLimitCondition : ShowCondition {
    override fun key() = "scene_limit"
    override fun check(scene: InterstitialScene, config: SceneConfig) =
        AdShowRecord.showsToday(scene.toString()).let { result(it < config.sceneMax, "scene_max", it) }
}

/** The configured interval passed since [lastTime] (elapsedRealtime; 0 when never recorded). */
class IntervalCondition(private val lastTime: Long) : ShowCondition {
    override fun key() = "interval"
    override fun check(scene: InterstitialScene, config: SceneConfig): Triple<Boolean, String, String> {
        val gap = SystemClock.elapsedRealtime() - lastTime
        // A lastTime of 0 always passes; otherwise, for example, 40,000 ms since the last time
        // passes an intervalMs of 30,000.
        return result(lastTime == 0L || gap >= config.intervalMs, "too_soon", gap)
    }
}

/** An interstitial is loaded for one of the scene's placements. */
class AdLoadedCondition : ShowCondition {
    override fun key() = "ad_loaded"
    /**
     * The detail lists the placements that were searched.
     */
    override fun check(scene: InterstitialScene, config: SceneConfig) =
        result(AdLoader.findInterstitial(config.placements()) != null, "no_ad", config.placements())
}

/** The last interstitial went on screen long enough ago. */
class FinalCondition : ShowCondition {
    override fun key() = "final"
    override fun check(scene: InterstitialScene, config: SceneConfig): Triple<Boolean, String, String> {
        val last = ShowGate.lastShowTime
        val gap = SystemClock.elapsedRealtime() - last
        // Uses the same gap rule as IntervalCondition, but against ShowGate's last show time and
        // gapMs.
        return result(last == 0L || gap >= config.gapMs, "last_show", gap)
    }
}
