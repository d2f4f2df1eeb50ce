/*
 * Checks how DetailAccess combines the remote config JSON, a later updateConfig, the session mode,
 * video_restricted and feature_mode into its answers. Values are written into the remote_config
 * preferences before each call, and the session value is cleared at the end so it does not leak.
 */
package detail.access

import detailconfig.DetailConfig
import detailtype.DetailType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import session.SessionSource

/** A sandbox of its own, so that DetailAccess registers (on first use) in this test. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["detail.access"])
class DetailAccessTest {
    private val remote get() = RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0)

    @Test fun theRemoteConfigAndSessionDecideDetailFeatureAndLockScreen() {
        remote.edit().putString("detail.detail_access", """{"active":true,"show":true,"feature":false}""").commit()
        // From the stored JSON: show gives true for canShowDetail, and feature false gives false.
        assertEquals("true false", "${DetailAccess.canShowDetail()} ${DetailAccess.isFeatureEnabled()}")
        DetailAccess.updateConfig(DetailConfig.parse("""{"show":true}"""))
        // A config with only show set turns canShowDetail off.
        assertEquals(false, DetailAccess.canShowDetail())

        fun lock(mode: String?, restricted: Int, type: DetailType?): Boolean {
            SessionSource.instance.current().value = mode
            remote.edit().putInt("video_restricted", restricted).commit()
            return DetailAccess.shouldShowLockScreen(type)
        }
        // Locked for on with restriction 1 and VIDEO, and for no mode with restriction 1; not
        // locked for off, other, or no mode with restriction 0, whatever the type.
        assertEquals(listOf(true, false, false, true, false),
            listOf(lock("on", 1, DetailType.VIDEO), lock("off", 0, null), lock(null, 0, DetailType.SIMPLE), lock(null, 1, null), lock("other", 0, null)))
        remote.edit().putString("feature_mode", "LOCK_SCREEN").commit()
        // feature_mode LOCK_SCREEN locks even with mode off and no restriction.
        assertEquals(true, lock("off", 0, DetailType.VIDEO))
        SessionSource.instance.current().value = null
    }
}
