/*
 * Tests the interstitial flow under Robolectric. Remote config is faked by writing ints into the
 * remote_config preferences, ads are made ready with AdLoader.fill, and the reason a show was
 * refused is read back from the Interstitial log. The tests cover the order of
 * InterstitialAdManager's checks, showing and recording an ad, the separate video-close and
 * back-to-app intervals, InterstitialSceneQueue's priority and restricted rules, and when
 * LifecycleInterstitialShower runs its after-show callback.
 */
package app.ads

import adload.AdLoader
import adload.InterstitialAd
import adstate.AdShowRecord
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import interstitial.InterstitialScene
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import scenequeue.SceneQueue
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InterstitialTest {
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    /**
     * Because the activity is lazy, it is set up on first use, which is after setUp's resets. The
     * pause tests also drive the same controller directly.
     */
    private val activity by lazy { controller.setup().get() }

    /**
     * commit writes synchronously, so the values are in place before the next check reads them.
     * Keys that are not passed keep their earlier values within a test.
     */
    private fun config(vararg values: Pair<String, Int>) = RuntimeEnvironment.getApplication()
        .getSharedPreferences("remote_config", 0).edit().apply { values.forEach { putInt(it.first, it.second) } }.commit()

    /**
     * Takes the word after by in the latest blocked line. For a line of the form blocked by count
     * and more, it returns count.
     */
    private fun blockedBy() = ShadowLog.getLogsForTag("Interstitial").last { it.msg.startsWith("blocked") }.msg.substringAfter(" by ").substringBefore(" ")

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Clears the shared state that would otherwise carry over between tests: loaded ads, the last
     * show time and both interval timestamps. It also lifts the daily and per-scene caps, so only
     * the condition a test targets can block.
     */
    @Before fun setUp() {
        AdLoader.clear()
        adgate.ShowGate.lastShowTime = 0
        InterstitialAdManager.lastVideoCloseTime = 0
        InterstitialAdManager.lastBackToAppTime = 0
        config("interstitial_daily_max" to 1000, "interstitial_scene_max" to 1000)
    }

    @Test fun isAllowedStopsAtTheFirstFailingCondition() {
        val scene = InterstitialScene.Named("home")
        // No ad is loaded, so the ad_loaded check refuses. As a side effect it starts a load for
        // home_interstitial.
        assertFalse(InterstitialAdManager.isAllowed(activity, scene))
        assertEquals("ad_loaded", blockedBy())
        assertTrue(ShadowLog.getLogsForTag("AdLoader").any { it.msg.startsWith("load home_interstitial") })
        val loads = ShadowLog.getLogsForTag("AdLoader").size
        // Each step adds a new failure while the earlier ones still hold, and the reported reason
        // changes every time. This shows the checks run in the order activity, switch, count, then
        // ad_loaded.
        config("interstitial_daily_max" to 0)
        assertFalse(InterstitialAdManager.isAllowed(activity, scene))
        assertEquals("count", blockedBy())
        config("interstitial_switch" to 0)
        assertFalse(InterstitialAdManager.isAllowed(activity, scene))
        assertEquals("switch", blockedBy())
        activity.finish()
        assertFalse(InterstitialAdManager.isAllowed(activity, scene))
        assertEquals("activity", blockedBy())
        // No further load was started, because the earlier checks stop before the ad check is
        // reached.
        assertEquals("only a missing ad preloads", loads, ShadowLog.getLogsForTag("AdLoader").size)
    }

    @Test fun tryShowShowsTheLoadedAdAndRecordsIt() {
        val ad = InterstitialAd("home_interstitial", "unit-1", "admob")
        AdLoader.fill(ad)
        // With an ad filled and no interval pending, tryShow shows the ad, tags it with the scene
        // name and stores the unit id, the interstitial format and the platform in AdShowRecord.
        assertTrue(InterstitialAdManager.tryShow(InterstitialScene.Named("home"), activity))
        assertTrue(ad.shown)
        assertEquals("home", ad.scene)
        assertEquals(listOf("unit-1", "interstitial", "admob"), listOf(AdShowRecord.unitId, AdShowRecord.adFormat, AdShowRecord.platform))
    }

    @Test fun videoCloseAndBackToAppFeedTheInterval() {
        // Both ads are filled, so only timing can refuse.
        AdLoader.fill(InterstitialAd("video_close_interstitial", "u", "p"))
        AdLoader.fill(InterstitialAd("backtoapp_interstitial_backup", "u", "p"))
        // A video close blocks the video-close scene by interval but leaves back-to-app free, so
        // each scene keeps its own timestamp.
        InterstitialAdManager.recordVideoClose()
        assertFalse(InterstitialAdManager.isAllowed(activity, InterstitialScene.VideoDetailClose))
        assertEquals("interval", blockedBy())
        assertTrue(InterstitialAdManager.isAllowed(activity, InterstitialScene.BackToApp))
        // Recording back-to-app then blocks that scene too.
        InterstitialAdManager.recordBackToApp()
        assertFalse(InterstitialAdManager.isAllowed(activity, InterstitialScene.BackToApp))
        // 30 seconds of looper time lift both blocks. The intervals therefore run on the clock
        // that idle advances and are no longer than 30 s.
        idle(30_000)
        assertTrue(InterstitialAdManager.isAllowed(activity, InterstitialScene.VideoDetailClose))
        assertTrue(InterstitialAdManager.isAllowed(activity, InterstitialScene.BackToApp))
    }

    @Test fun sceneQueueDropsUnforcedScenesWhileRestrictedAndGivesTheHighestPriority() {
        // An empty queue gives InterstitialScene.Default rather than null.
        val queue = InterstitialSceneQueue()
        var consumed = 0
        queue.setCallback(object : SceneQueue.Callback { override fun onConsume() { consumed++ } })
        assertSame(InterstitialScene.Default, queue.dequeue())
        val first = InterstitialScene.Named("a")
        // Of the four queued scenes VideoDetailClose has the highest priority. Dequeuing it also
        // empties the queue, so the next call gives Default.
        listOf(first, InterstitialScene.Named("b"), InterstitialScene.BackToApp, InterstitialScene.VideoDetailClose).forEach(queue::enqueue)
        assertSame(InterstitialScene.VideoDetailClose, queue.dequeue())
        assertSame("emptied", InterstitialScene.Default, queue.dequeue())
        // The two named scenes tie, so the one queued first wins.
        queue.enqueue(first)
        queue.enqueue(InterstitialScene.Named("c"))
        assertSame("earlier on a tie", first, queue.dequeue())
        // While interstitial_restricted is 1, enqueue drops VideoDetailClose but keeps BackToApp.
        // BackToApp therefore counts as forced.
        config("interstitial_restricted" to 1)
        queue.enqueue(InterstitialScene.VideoDetailClose)
        queue.enqueue(InterstitialScene.BackToApp)
        assertEquals(listOf(InterstitialScene.BackToApp), queue.pendingScenes)
        // consumed ends at 4, which equals the number of dequeue calls made above.
        assertEquals(4, consumed)
    }

    @Test fun showWhenReadyRunsTheCallbackAtOnceWhenBlockedOrWithoutOwner() {
        var runs = 0
        // No ad is filled, so the show is blocked and the callback runs at once, inside
        // runBlocking.
        runBlocking { LifecycleInterstitialShower.showWhenReady("pause", activity) { runs++ } }
        assertEquals("blocked", 1, runs)
        val ad = InterstitialAd("pause_interstitial", "u", "p")
        AdLoader.fill(ad)
        // With an ad filled but no owner, nothing is shown. The callback still runs and a
        // no_lifecycle line is logged.
        runBlocking { LifecycleInterstitialShower.showWhenReady("pause", null) { runs++ } }
        idle(1000)
        assertEquals(2, runs)
        assertFalse(ad.shown)
        assertTrue(ShadowLog.getLogsForTag("Interstitial").any { it.msg.startsWith("no_lifecycle") })
    }

    @Test fun showWhenReadyShowsThenRunsTheCallbackOnceAfterPauseOr500Ms() {
        val ad = InterstitialAd("pause_interstitial", "u", "p")
        AdLoader.fill(ad)
        var runs = 0
        // With an owner and an ad, the ad is shown at once and the callback waits: it has not run
        // after 499 ms.
        runBlocking { LifecycleInterstitialShower.showWhenReady("pause", activity) { runs++ } }
        idle()
        assertTrue(ad.shown)
        idle(499)
        assertEquals(0, runs)
        // After more than 500 ms plus a pause and resume, the callback has run exactly once. The
        // pause does not add a second run.
        idle(1000)
        controller.pause().resume()
        idle(1000)
        assertEquals("once, after 500 ms and the resume delay", 1, runs)

        val second = InterstitialAd("pause_interstitial", "u", "p")
        AdLoader.fill(second)
        // Clears the show time left by the first show, as setUp does, so the second show meets the
        // same gate as the first.
        adgate.ShowGate.lastShowTime = 0
        runBlocking { LifecycleInterstitialShower.showWhenReady("pause", activity) { runs++ } }
        idle()
        assertTrue(second.shown)
        // A pause soon after this show leads to a single further run, for two runs in total.
        controller.pause().resume()
        idle(1000)
        assertEquals("once, after the pause", 2, runs)
    }
}
