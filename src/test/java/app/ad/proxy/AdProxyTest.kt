/*
 * Robolectric tests of the ad proxy layer. A recording Proxyer double shows that AdProxyRegistry
 * keeps one entry per registered instance, asks proxyers for a factory in order until one returns
 * a non-null one, and stops handleEvent at the first claimant while dispatchEvent reaches every
 * proxyer. A second test shows that ActivityAdGate.showAdIfDue first shows a hint, and on its next
 * call finishes the activity and logs a single app_exit event.
 */
package app.ad.proxy

import adplatform.StandInFlatProxyer
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import i8.AdEvent
import k8.AdFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdProxyTest {
    /**
     * Records every event it receives and counts factory requests. It answers handleEvent with the
     * fixed claims flag, so a test decides which proxyer claims an event.
     */
    class Proxyer(private val tag: String, private val factory: AdFactory?, private val claims: Boolean) : AdProxyer {
        val events = mutableListOf<Any?>()
        var asked = 0
        override fun getTag() = tag
        override fun createFactory(platform: String, context: Context, callback: ((String, Boolean, String, String) -> Unit)?): AdFactory? {
            asked++
            return factory
        }
        override fun handleEvent(platform: String, event: Any?): Boolean {
            events.add(event)
            return claims
        }
        override fun dispatchEvent(platform: String, event: AdEvent?, stats: ((AdEvent) -> Unit)?) {
            events.add(event)
        }
    }

    @Test fun registryKeepsOneOfEachProxyerAndAsksThemInOrder() {
        // The key is unique to this run, so proxyers registered under other tags, including those
        // from other tests, do not answer these calls.
        val key = "t${SystemClock.uptimeMillis()}${Math.random()}"
        val first = Proxyer(key, object : AdFactory {}, claims = true)
        val second = Proxyer(key, object : AdFactory {}, claims = true)
        AdProxyRegistry.registerProxyer(first)
        // Registering the same instance twice must leave one entry, as the later dispatch reaching
        // first only once shows.
        AdProxyRegistry.registerProxyer(first)
        AdProxyRegistry.registerProxyer(second)
        val context = RuntimeEnvironment.getApplication()
        assertNotNull(AdProxyRegistry.createFactory(key, context, null))
        // first.asked is 1 and second.asked is 0: first returned a non-null factory, so second was
        // never asked.
        assertEquals("the first non-null factory wins", listOf(1, 0), listOf(first.asked, second.asked))
        assertTrue(AdProxyRegistry.handleEvent(key, "e"))
        // first claims e, so handleEvent returns true without consulting second.
        assertEquals("events stop at the first claimant", listOf<Any?>("e"), first.events)
        assertTrue(second.events.isEmpty())
        val event = AdEvent("click")
        // Unlike handleEvent, dispatchEvent goes to every proxyer for the tag. first therefore
        // gets the event once and second gets it as well.
        AdProxyRegistry.dispatchEvent(key, event, null)
        assertEquals("registered once, dispatched once", listOf<Any?>("e", event), first.events)
        assertEquals(listOf<Any?>(event), second.events)
        assertTrue(AdProxyRegistry.getFlatProxyer() is StandInFlatProxyer)
    }

    @Test fun exitGateShowsTheHintThenReportsTheExit() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val gate = ActivityAdGate(activity)
        // The first call only shows the toast and leaves the activity running.
        gate.showAdIfDue()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // Advances the main looper by 1000 ms. The second call still finishes the activity after
        // that gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        gate.showAdIfDue()
        assertTrue(activity.isFinishing)
        // The exit is logged under the EventLogger tag with page, source, scene and type fields.
        // Exactly one app_exit line means one report per exit.
        val exit = ShadowLog.getLogsForTag("EventLogger").last().msg
        assertTrue(exit, exit.startsWith("app_exit page=AppCompatActivity source=back_press scene=exit type=double_back"))
        assertEquals(1, ShadowLog.getLogsForTag("EventLogger").count { it.msg.startsWith("app_exit") })
    }
}
