/*
 * Checks that the start mode, read from remote_config when the process starts, decides what
 * happens to a removed fragment's overlay view. Modes 1 and 2 strip the child from the view that
 * OverlayFragment.overlayView returns, and mode 3 leaves it in place.
 */
package app.bootstrap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.lifecycle.OverlayFragment
import com.ixvonex.plus.main.MainActivity
import com.ixvonex.plus.vooapp.OfApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainInitializerTest {
    /**
     * A minimal OverlayFragment whose overlay is its own root holding one child. Its child count
     * therefore shows whether anything was removed.
     */
    class Page : Fragment(), OverlayFragment {
        lateinit var root: FrameLayout

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { addView(View(context)); root = this }

        override fun overlayView(): View = root
    }

    @Test fun fragmentViewsAreRemovedByStartMode() {
        val app = RuntimeEnvironment.getApplication() as OfApp
        for ((mode, left) in listOf(1 to 0, 2 to 0, 3 to 1)) {
            // Each round writes its start mode and a remove_view_delay of 0 before the simulated
            // process start reads them.
            app.getSharedPreferences("remote_config", 0).edit().putInt("start_mode", mode).putInt("remove_view_delay", 0).commit()
            app.onCreate() // the process start, with this start mode
            val fm = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager
            val page = Page()
            fm.beginTransaction().add(android.R.id.content, page).commitNow()
            // commitNow removes the fragment synchronously, so its effect on the root is visible
            // at the assertion.
            fm.beginTransaction().remove(page).commitNow()
            assertEquals("start mode $mode", left, page.root.childCount)
        }
    }
}
