/*
 * Checks DeepLinkHandler's rules: links on other hosts or unknown paths are refused, known paths
 * are accepted, and code links either emit a CodeEvent or open a page depending on a remote config
 * switch. Events are collected from EventBus before the first call, and started activities are
 * read from the activity's shadow.
 */
package deeplink

import androidx.fragment.app.FragmentActivity
import events.CodeEvent
import events.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import services.AppServices

@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {
    @Test fun onlyListedHostsAndKnownPathsOpenAndCodeLinksFollowTheSwitch() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Set before any handling, since the handler reaches the app through AppServices.
        AppServices.app = activity.applicationContext
        val events = mutableListOf<Any>()
        val job = GlobalScope.launch(Dispatchers.Unconfined) { EventBus.events().collect { events += it } }
        assertFalse(DeepLinkHandler.handleDeepLink(activity, "ixvonex://other.host/app/search", false))
        assertFalse(DeepLinkHandler.handleDeepLink(activity, "ixvonex://ixvonex.plus/app/unknown", false))
        // A listed host and known path is accepted even though an ftp web_url starts no page.
        assertTrue(DeepLinkHandler.handleDeepLink(activity, "ixvonex://ixvonex.plus/app/web?web_url=ftp://x", false))
        assertNull(shadowOf(activity).nextStartedActivity)

        // The iv path sends a CodeEvent with the code from the path and starts no page.
        assertTrue(DeepLinkHandler.handleDeepLink(activity, "ixvonex://ixvonex.plus/iv/AB12", false))
        assertEquals(listOf(CodeEvent("AB12")), events)
        // With code_page set to 1 a code link starts a page that carries the code as an extra
        // instead.
        activity.getSharedPreferences("remote_config", 0).edit().putInt("code_page", 1).commit()
        DeepLinkHandler.handleDeepLink(activity, "ixvonex://ixvonex.plus/app/code?code=CD34", false)
        assertEquals("CD34", shadowOf(activity).nextStartedActivity.getStringExtra("code"))
        job.cancel()
    }
}
