/*
 * Checks what the application's process start does. It records the process name and context in
 * DnsConfig at once, initialises the Facebook SDK only after looper time has passed, and logs each
 * SDK initialisation exactly once. A second test sets a low ANR threshold, blocks the main thread,
 * and reads the stack trace the report carries.
 */
package app.bootstrap

import android.os.Looper
import com.ixvonex.plus.main.MainActivity
import com.ixvonex.plus.vooapp.OfApp
import common.DnsConfig
import com.facebook.FacebookSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import services.AppServices
import java.time.Duration

/** A sandbox of its own (its instrumented packages differ from the other tests'), so the process start here is the process's first. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.bootstrap"])
class ProcessStartTest {
    /**
     * Counts log lines, across all tags, whose message equals msg exactly.
     */
    private fun logs(msg: String) = ShadowLog.getLogs().count { it.msg == msg }

    @Test fun applicationStartsTheProcessAndTheSdksOnce() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is OfApp)
        // DnsConfig is filled during onCreate, before any looper time passes.
        assertEquals("MainProcess", DnsConfig.processName)
        assertEquals(app, DnsConfig.context)
        // The SDK is not ready right after start but is ready within three seconds of looper time,
        // so its initialisation is posted to run later.
        assertFalse(FacebookSdk.isInitialized())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(FacebookSdk.isInitialized())
        // Verbose logging is on only while MainActivity is built and the looper idles, and is
        // switched off before the counts are read.
        AppServices.flags.isVerbose = true
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        AppServices.flags.isVerbose = false
        // Each initialisation line appears exactly once, even after a page has started.
        assertEquals(1, logs("initialize ${app.packageName}"))
        assertEquals(1, logs("ensureFireBaseInit init start:"))
        // No google-services values: initializeApp answers null, which is logged and still done.
        assertEquals(1, logs("ensureFireBaseInit  init error!"))
        assertEquals(0, ShadowLog.getLogs().count { it.msg.startsWith("ensureFireBaseInit error") })
        // The activity callbacks registered by the process start saw the page.
        assertEquals(1, logs("onActivityCreated:MainActivity"))
    }

    @Test fun anrReportCarriesTheFrames() {
        val app = RuntimeEnvironment.getApplication() as OfApp
        // A 1100 ms threshold and level 1 are written before onCreate runs again, so the watchdog
        // starts with these values.
        app.getSharedPreferences("remote_config", 0).edit().putInt("anr_threshold", 1100).putInt("anr_level", 1).commit()
        // Calling onCreate again restarts the process start inside this sandbox.
        app.onCreate()
        Thread.sleep(2500) // the main looper is not run meanwhile: the main thread does not answer
        // detail is the text between detail= and one=. It must contain the sleeping frame and, on
        // a line of its own, this test method, so the report carries the blocked thread's stack.
        val report = ShadowLog.getLogsForTag("EventLogger").map { it.msg }.first { it.startsWith("ANR ") }
        val detail = report.substringAfter(" detail=").substringBefore(" one=")
        assertTrue(report, detail.contains("java.lang.Thread.sleep") && detail.contains("\napp.bootstrap.ProcessStartTest.anrReportCarriesTheFrames"))
    }
}
