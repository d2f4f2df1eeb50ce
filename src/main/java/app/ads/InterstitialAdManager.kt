/*
 * Decides whether an interstitial may be shown for a scene, and shows it. isAllowed builds an
 * ordered chain of conditions and stops at the first one that fails: the activity rule, the shared
 * handlers, an optional interval check, the loaded-ad check and the final check. When the
 * loaded-ad check is the one that blocks, the scene's placements are preloaded. checkAndShow only
 * resolves an activity and runs that chain. tryShow runs the chain again and then either starts
 * VOADSAActivity or shows a loaded ad in place. The timestamps kept by recordVideoClose and
 * recordBackToApp are the start points for the interval check.
 */
package app.ads

import adconfig.InterstitialConfig
import adconfig.LoadConfig
import adcore.AdInfoMapper
import adcore.AdRequestBuilder
import adevent.AdEventReporter
import adevent.AdEventType
import adflags.AdFlags
import adgate.ShowGate
import adload.AdLoadCallback
import adload.AdLoader
import adstate.AdShowRecord
import adstate.PlacementRegistry
import adswitch.AdSwitches
import adtracking.InterstitialLogger
import android.app.Activity
import android.os.SystemClock
import appstate.ActivityTracker
import com.ixvonex.ad.ad_sdk.ui.VOADSAActivity
import com.ixvonex.util.exceptions.PtInvalidDataException
import condition.ActivityCondition
import condition.AdLoadedCondition
import condition.CountCondition
import condition.FinalCondition
import condition.ForegroundCondition
import condition.InstallCondition
import condition.IntervalCondition
import condition.NetworkCondition
import condition.SceneLimitCondition
import condition.ShowCondition
import condition.SwitchCondition
import condition.UserCondition
import interstitial.InterstitialLevel
import interstitial.InterstitialScene
import interstitial.VideoCloseObserver
import logging.AppLog
import services.AppServices

object InterstitialAdManager : VideoCloseObserver {
    init {
        // Runs once, when the object is first used, so these links exist before any check or show.
        PlacementRegistry.link("backtoapp_interstitial", "backtoapp_interstitial_backup")
        PlacementRegistry.link("backtoapp_interstitial", "splash_ad_hot")
    }

    /**
     * These instances are shared by every isAllowed call, so any state they keep lasts across
     * checks. Their order is the order in which they run, right after the activity condition.
     */
    @JvmField
    val handlers = arrayOf<ShowCondition>(
        SwitchCondition(),
        UserCondition(),
        InstallCondition(),
        CountCondition(),
        NetworkCondition(),
        ForegroundCondition(),
        SceneLimitCondition()
    )
    /**
     * Runs after every other condition except the final one. If it is the one that blocks,
     * isAllowed starts preloading the scene's placements.
     */
    @JvmField
    val fallbackHandler = AdLoadedCondition()
    /**
     * Always the last condition in the chain.
     */
    @JvmField
    val lastResortHandler = FinalCondition()

    /**
     * Time of the last video close, from elapsedRealtime in milliseconds. It stays 0 until
     * recordVideoClose is called. Level0_VideoClose scenes measure their interval from it.
     */
    @JvmField
    var lastVideoCloseTime = 0L
    /**
     * Interval start for every other scene that needs an interval, set by recordBackToApp.
     */
    @JvmField
    var lastBackToAppTime = 0L

    override fun recordVideoClose() {
        lastVideoCloseTime = SystemClock.elapsedRealtime()
    }

    fun recordBackToApp() {
        lastBackToAppTime = SystemClock.elapsedRealtime()
    }

    /**
     * Takes the given activity, or else the tracked current one; if neither exists it logs and
     * returns false. Returns true once a show has started, and false if the check blocks or no
     * loaded ad is found on the direct path.
     */
    fun tryShow(interstitialScene: InterstitialScene, activity: Activity?): Boolean {
        val currentActivity: Activity = activity ?: (ActivityTracker.currentActivity() ?: run {
            InterstitialLogger.logNoActivity(interstitialScene)
            return false
        })
        val rule = InterstitialConfig()
        val sceneConfig = rule.sceneConfig(interstitialScene)

        val result = isAllowed(currentActivity, interstitialScene)
        if (!result) return false
        InterstitialLogger.logShow(interstitialScene, currentActivity.javaClass.name)

        // Levels that support a callback always take the direct path below, whatever the switches
        // say.
        if (!interstitialScene.level().supportsCallback() &&
            (AdSwitches.Global.useAdActivity() || AdFlags.forceAdActivity)
        ) {
            if (AppServices.isDebugLogEnabled()) {
                AppLog.debug("Interstitial tryShow start")
            }
            VOADSAActivity.start(
                currentActivity,
                sceneConfig.placements().toTypedArray(),
                interstitialScene.level().sceneName(),
                rule.activityParams(),
                rule.showParams(),
                0)
        } else {
            // show the loaded ad directly in the current activity
            AdLoader.findInterstitial(sceneConfig.placements())
                ?.also {
                    // The show record is filled in before it.show, so it holds this ad's values
                    // when the show begins. A null unit id or platform is stored as an empty
                    // string.
                    ShowGate.onBeforeShow()
                    it.setScene(interstitialScene.level().sceneName())
                    AdShowRecord.setUnitId(it.unitId() ?: "")
                    AdShowRecord.setAdFormat(it.adFormat())
                    AdShowRecord.setPlatform(it.platform() ?: "")
                    it.show(currentActivity, rule.showParams())
                    // If no listener is set, the notification is skipped.
                    AppServices.adListener()
                        ?.onInterstitialShown(false, AdInfoMapper.toInfo(it))
                }
             ?: kotlin.run {
                 // Reached when no loaded interstitial is found for any of the scene's placements.
                 // The error is reported and false is returned without showing anything.
                 AppLog.report(PtInvalidDataException("close video is not a interstitial ad!"))
                 return false
             }
        }
        return true
    }

    /**
     * Only checks: it logs the check, resolves the activity the same way tryShow does, and returns
     * the verdict of isAllowed. Nothing is shown here.
     */
    fun checkAndShow(interstitialScene: InterstitialScene, activity: Activity?): Boolean {
        val currentActivity: Activity? = activity ?: ActivityTracker.currentActivity()
        val log = InterstitialLogger
        log.logCheck(interstitialScene)
        if (currentActivity == null) {
            log.logNoActivity(interstitialScene)
            return false
        }
        return isAllowed(currentActivity, interstitialScene)
    }

    /**
     * Builds a fresh list on each call. For an interval scene the order is: activity, the seven
     * shared handlers, interval, loaded-ad, final.
     */
    fun isAllowed(activity: Activity, interstitialScene: InterstitialScene): Boolean {
        val rule = InterstitialConfig()
        val sceneConfig = rule.sceneConfig(interstitialScene)
        val list: MutableList<ShowCondition> =
            ArrayList<ShowCondition>().apply { addAll(handlers.toList()) }
        // Built for each call from the given activity and the config's rules, and put at index 0
        // so it runs first.
        list.add(0, ActivityCondition(activity, rule.activityRules()))
        if (interstitialScene.needsInterval()) {
            // For example, if a video closed at an elapsed time of 10000 ms, a Level0_VideoClose
            // scene gets IntervalCondition(10000); other scenes use lastBackToAppTime instead.
            var time = if (interstitialScene.level() == InterstitialLevel.Level0_VideoClose)
                lastVideoCloseTime else lastBackToAppTime
            list.add(IntervalCondition(time))
        }
        list.add(fallbackHandler)
        list.add(lastResortHandler)

        // the first failing condition blocks the show
        var result = true
        // Set only when the blocking condition is an AdLoadedCondition. The break means no later
        // condition is evaluated.
        var isNeedPreLoad = false
        for (condition in list) {
            // The first value of the result is the pass flag; the other two go only into the
            // blocked log.
            val data = condition.check(interstitialScene, sceneConfig)
            if (!data.first) {
                InterstitialLogger.logBlocked(condition.key(), interstitialScene, data.second, data.third)
                isNeedPreLoad = condition is AdLoadedCondition
                result = false
                break
            }
        }

        if (isNeedPreLoad) {
            preloadPlacements(sceneConfig.placements())
        }

        // Reported for any blocked VideoDetailClose scene, whichever condition blocked it.
        if (!result && interstitialScene is InterstitialScene.VideoDetailClose) {
            AdEventReporter.report(AdEventType.VIDEO_DETAIL_CLOSE.key())
        }

        return result
    }

    /**
     * Returns silently if there is no application context. Each placement gets its own load
     * request, with a new builder, fresh LoadConfig extras and a new callback. An empty list loads
     * nothing.
     */
    fun preloadPlacements(placementList: List<String>) {
        val context = AdLoader.application() ?: return
        placementList.forEach {
            AdLoader.load(context, it, AdRequestBuilder().setExtras(LoadConfig().extras()).build(), PlacementLoadCallback())
        }
    }

    /**
     * Has no body, so every callback uses the implementation AdLoadCallback itself provides.
     */
    private class PlacementLoadCallback : AdLoadCallback
}
