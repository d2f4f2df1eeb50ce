/*
 * Checks that starting MainActivity by itself registers PlayerModule and sets a PlayerStatus
 * provider, and that this provider has no player yet.
 */
package player

import com.ixvonex.plus.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import registry.ModuleRegistry

/** A sandbox of its own, so that the player here is made by this test's start. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["player"])
class PlayerStartTest {
    @Test fun mainActivityStartWarmsThePlayerUp() {
        assertNull(PlayerStatus.provider)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The provider may appear after setup returns, so this waits for it instead of checking
        // straight away.
        waitUntil { PlayerStatus.provider != null }
        assertTrue(PlayerModule in ModuleRegistry.modules)
        assertFalse(PlayerStatus.provider!!.hasPlayer())
    }
}
