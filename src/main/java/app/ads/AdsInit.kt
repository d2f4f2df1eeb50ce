/*
 * Wires the ad layer at process start in one call: hands the application to AdLoader, tracks
 * activities, installs ExitProxy in both proxy roles, registers every platform proxyer, and sets
 * the interstitial show handler and the feed reporter.
 */
package app.ads

import adload.AdLoader
import adplatform.AdPlatforms
import adsettings.AdSettings
import android.app.Application
import app.ad.proxy.AdProxyRegistry
import app.ad.proxy.ExitProxy
import appstate.ActivityTracker
import interstitial.InterstitialShowHandler
import reporting.FeedAdReporter

/** The ad layer's part of the process start: the SDK's context, the page tracker, the proxies and proxyers, the show handler. */
object AdsInit {
    fun init(app: Application) {
        AdLoader.init(app)
        // Calling init a second time would register ActivityTracker again.
        app.registerActivityLifecycleCallbacks(ActivityTracker)
        AdProxyRegistry.setCommonProxy(ExitProxy)
        AdProxyRegistry.setAbsProxy(ExitProxy)
        AdPlatforms.proxyers().forEach { AdProxyRegistry.registerProxyer(it) }
        InterstitialShowHandler.handler = InterstitialShowController
        AdSettings.reporter = FeedAdReporter
    }
}
