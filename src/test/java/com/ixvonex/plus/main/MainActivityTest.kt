/*
 * Covers MainActivity's own duties. On create it fills global holders, and on destroy it clears
 * them. It also turns deep links into bus events or started activities, handles back through a
 * BackPressable player fragment, and reacts to request errors. Theme recreation, the lock screen
 * guide and a one-shot save-state skip are covered too. Bus events are collected into a shared
 * list that an await helper polls while idling the main looper.
 */
package com.ixvonex.plus.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import backpress.BackPressable
import com.google.gson.JsonObject
import com.ixvonex.extractor.host.host_interface.ytb_data.RequestErrorRegistry
import com.ixvonex.module.me_impl.policy.VOPWActivity
import com.ixvonex.plus.R
import com.ixvonex.plus.vooapp.VORCActivity
import deeplink.PageManager
import detail.DetailPanel
import events.ChannelEvent
import events.EventBus
import events.PlaylistEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import login.LoginManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import popup.PopupManager
import prefs.Prefs
import services.AppServices
import storage.StorageManager
import themeconfig.ThemeConfig
import themestate.ThemeState
import videodetail.VideoDetailNavigator

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<Any>()
    /**
     * Unconfined appends each event on the emitting thread, under the list's own lock.
     */
    private val job = GlobalScope.launch(Dispatchers.Unconfined) { EventBus.events().collect { synchronized(events) { events += it } } }

    /**
     * Before each test the app context is installed and the theme set to light, so theme checks
     * start from a known mode.
     */
    @Before fun lightTheme() {
        AppServices.app = app
        ThemeConfig.setThemeMode("light")
    }

    @After fun stop() = job.cancel()

    /**
     * The default is a launcher MAIN intent; setup runs create, start and resume.
     */
    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("ixvonex://ixvonex.plus$path"))

    /**
     * Up to 100 rounds of idle, try, then a 10 ms sleep: the first non-null result returns at
     * once, and about a second without one yields null.
     */
    private fun <T> await(find: () -> T?): T? {
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); find()?.let { return it }; Thread.sleep(10) }
        return null
    }

    /**
     * Reified so filterIsInstance can pick the first recorded event of type T at runtime.
     */
    private inline fun <reified T> event() = await { synchronized(events) { events.filterIsInstance<T>().firstOrNull() } }

    @Test fun launchSetsUpThePageAndDestroyUndoesIt() {
        val controller = launch()
        val activity = controller.get()
        assertEquals(R.style.m9, ThemeState.currentStyle().value)
        assertNotNull(activity.supportActionBar)
        assertSame(activity.findViewById<View>(R.id.fragment_player_holder), DetailPanel.holder())
        assertSame(activity, PageManager.host())
        assertSame(activity, PopupManager.host())
        // After destroy the holder is cleared, and a recaptcha error starts no activity, unlike
        // the live case in the request error test.
        controller.pause().stop().destroy()
        assertNull(DetailPanel.holder())
        RequestErrorRegistry.dispatch(JsonObject(), "recaptcha")
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun launchLinkIsRoutedOnFirstForegroundAndLoadersGetIdAndTitle() {
        // The launch link is given window focus before its event is awaited.
        launch(link("/app/channel?id=UC1&title=News")).windowFocusChanged(true)
        val channel = event<ChannelEvent>()!!
        assertEquals(listOf("UC1", "News"), listOf(channel.id, channel.title))
        assertTrue(channel.url.endsWith("UC1"))

        // A second activity takes its links through newIntent instead of its launch intent.
        val controller = launch()
        controller.newIntent(link("/app/video?id=v9&title=Clip"))
        val video = event<VideoDetailNavigator.Show>()!!
        assertEquals("Clip", video.title)
        assertTrue(video.url.endsWith("v9"))
        controller.newIntent(link("/app/playlist?id=PL2&title=Mix"))
        assertEquals("Mix", event<PlaylistEvent>()!!.title)
        // Cleared so the final null check cannot match the earlier ChannelEvent.
        synchronized(events) { events.clear() }
        controller.newIntent(link("/app/channel?title=NoId"))
        // A channel link without an id emits no event, so await runs its full second before
        // returning null.
        assertNull(event<ChannelEvent>())
    }

    @Test fun newIntentLinksRouteAtOnceLauncherIntentsAreIgnoredAndInsideLinksOnlyWhileResumed() {
        val controller = launch()
        val activity = controller.get()
        controller.newIntent(link("/app/search?from=push"))
        assertEquals("com.ixvonex.plus.page.SEARCH", shadowOf(activity).nextStartedActivity.action)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("k", 1)
        // A launcher intent delivered again neither replaces the activity's intent nor starts
        // anything.
        controller.newIntent(launcher)
        assertFalse(activity.intent.hasExtra("k"))
        assertNull(shadowOf(activity).nextStartedActivity)
        // While resumed, an inside link returns true and starts the comments page; after pause, it
        // returns false and starts nothing.
        assertTrue(activity.handleDeepLinkNavigation(link("/app/comments")))
        assertEquals("com.ixvonex.plus.page.COMMENTS", shadowOf(activity).nextStartedActivity.action)
        controller.pause()
        assertFalse(activity.handleDeepLinkNavigation(link("/app/comments")))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun aWebLinkOpensTheAppsWebPageThatLoadsTheAddress() {
        val activity = launch(link("/app/web?web_url=https%3A%2F%2Fexample.com%2Fa&title=A")).windowFocusChanged(true).get()
        val started = await { shadowOf(activity).nextStartedActivity }!!
        assertEquals(VOPWActivity::class.java.name, activity.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        val web = Robolectric.buildActivity(VOPWActivity::class.java, started).setup().get()
        assertEquals("https://example.com/a", shadowOf(web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl)
    }

    /**
     * Reports through handles whether it consumes back and records in asked that it was consulted;
     * the no-argument constructor lets the fragment manager recreate it.
     */
    class PlayerFragment(private val handles: Boolean) : Fragment(), BackPressable {
        constructor() : this(false)
        var asked = false
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saved: Bundle?) = View(inflater.context)
        override fun handleBackPressed() = handles.also { asked = true }
    }

    @Test fun backAsksThePlayerFirstElseRunsTheDefault() {
        val activity = launch().get()
        // A consuming fragment keeps the holder visible, while a declining one lets the default
        // back hide it; in both cases the activity keeps running.
        for (handles in listOf(true, false)) {
            val fragment = PlayerFragment(handles)
            activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_player_holder, fragment).commitNow()
            activity.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(fragment.asked)
            assertFalse(activity.isFinishing)
            assertEquals(if (handles) View.VISIBLE else View.GONE, DetailPanel.holder()!!.visibility)
            // Removed so the next round, and the final back, find an empty holder.
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        }
        // With no fragment left in the holder, back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test fun requestErrorsReportAndAskForLoginOrStartRecaptcha() {
        val activity = launch().get()
        val params = JsonObject().apply { addProperty("serviceName", "music") }
        // With no stored login time, the log shows last_login=-1 and sign-in is requested with the
        // serviceName "music".
        RequestErrorRegistry.dispatch(params, "unauthorized_error")
        assertTrue(ShadowLog.getLogsForTag("EventLogger").any { it.msg.startsWith("unauthorized_error last_login=-1 ") })
        assertEquals("music", LoginManager.requested)
        // The login time is stored 90 s back, so the logged duration, now minus that time, falls
        // between 90_000 and 100_000 ms.
        Prefs.get(app).edit().putLong("last_login_time", System.currentTimeMillis() - 90_000).commit()
        RequestErrorRegistry.dispatch(params, "unauthorized_error")
        val duration = ShadowLog.getLogsForTag("EventLogger").last().msg.substringAfter("duration=").toLong()
        assertTrue(duration in 90_000..100_000)
        // A recaptcha error from a live activity starts VORCActivity.
        RequestErrorRegistry.dispatch(params, "recaptcha")
        assertEquals(VORCActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test fun themeChangedWhileAwayRecreatesOnResume() {
        val controller = launch()
        val first = controller.get()
        // The theme changes while paused, and resuming plus an idle leaves the first instance
        // destroyed by recreation.
        controller.pause()
        ThemeConfig.setThemeMode("dark")
        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.isDestroyed)
    }

    @Test fun lockScreenGuideShowsOnceForARecentLock() {
        app.getSharedPreferences("remote_config", 0).edit().putString("feature_mode", "LOCK_SCREEN").commit()
        val key = app.getString(R.string.key_lock_screen_time)
        // A lock 60 s ago shows the guide and removes the stored time; one 400 s ago shows nothing
        // and keeps it.
        for ((ago, shows) in listOf(60_000L to true, 400_000L to false)) {
            Prefs.get(app).edit().putLong(key, System.currentTimeMillis() - ago).commit()
            ShadowLog.clear()
            val activity = launch().get()
            // The log line confirms onResume reached its last statement in each round.
            assertTrue("resume runs to its end", ShadowLog.getLogs().any { it.msg == "MainActivity onResume end" })
            // Pending transactions are flushed so the guide fragment, if committed, can be found
            // by tag.
            activity.supportFragmentManager.executePendingTransactions()
            assertEquals(shows, activity.supportFragmentManager.findFragmentByTag("lock_screen_guide") != null)
            assertEquals(shows, !Prefs.get(app).contains(key))
        }
    }

    @Test fun oneShotFlagSavesIntoAThrowawayBundleOnce() {
        val controller = launch()
        // With the flag set, the next save writes nothing, and the save after it writes normally,
        // so the flag is used once.
        StorageManager.get("admob_crash_info").put("not_need_save_instance_state", true)
        val skipped = Bundle().also { controller.saveInstanceState(it) }
        assertTrue(skipped.isEmpty)
        val saved = Bundle().also { controller.saveInstanceState(it) }
        assertFalse(saved.isEmpty)
    }
}
