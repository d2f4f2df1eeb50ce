/*
 * Checks that each PrivacyPolicyLauncher entry point starts VOPWActivity and that the started
 * page's WebView loads the matching URL. It runs the launcher from a bare FragmentActivity, takes
 * the intent from that activity's shadow and builds the web page from it.
 */
package policy

import androidx.fragment.app.FragmentActivity
import com.ixvonex.module.me_impl.policy.VOPWActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyLauncherTest {
    @Test fun policyPagesOpenTheWebPageThatLoadsTheirUrl() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Runs one launcher call, takes the next intent the host started and builds that page,
        // then returns the URL its WebView loaded last, which is the first child of the content
        // frame.
        fun loaded(open: () -> Unit): String {
            open()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(VOPWActivity::class.java.name, intent.component!!.className)
            val page = Robolectric.buildActivity(VOPWActivity::class.java, intent).setup().get()
            val web = page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.webkit.WebView
            return shadowOf(web).lastLoadedUrl
        }
        val launcher = PrivacyPolicyLauncher()
        assertEquals("https://privacy.example/policy", loaded { launcher.openPrivacyPolicy(activity) })
        // The empty policy still opens the page, and the page loads an empty string.
        assertEquals("", loaded { launcher.openEmptyPolicy(activity) })
    }
}
