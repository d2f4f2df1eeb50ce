/*
 * Covers two behaviors: a destroyed page's content being emptied after a configured delay, and
 * SharedPrefHelper's one-time migration of preferences into file-backed stores under
 * filesDir/sharepref. The delay and the switch that makes the activity hand out the helper's
 * preferences are read from the remote_config preferences. Migration is gated by the
 * key_my_update_sp flag in SettingsStore; because process start already runs a migration in the
 * background, each migration test waits for that flag before resetting it and calling
 * migrateIfNeeded itself.
 */
package app.dns

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixvonex.module.apm_interface.R
import com.ixvonex.plus.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewsAndPrefsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val remote get() = app.getSharedPreferences("remote_config", 0)
    /**
     * Read anew on each access, so polling sees the background migration finish.
     */
    private val migrated get() = SettingsStore.prefs().getBoolean("key_my_update_sp", false)

    @Test fun destroyedPageIsEmptiedAfterTheDelay() {
        // With a 500 ms delay the content must still hold views after 400 ms and be empty once
        // another 100 ms has passed.
        remote.edit().putInt("remove_view_delay", 500).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val decor = controller.get().window.decorView as ViewGroup
        val content = controller.get().findViewById<ViewGroup>(android.R.id.content)
        // Tagged with remove_view_skip: it is taken out of the content, but its own child is
        // expected to survive.
        val kept = FrameLayout(app).apply { setTag(R.id.remove_view_skip, true); addView(View(app)) }
        content.addView(kept)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(content.childCount > 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(0, content.childCount)
        assertEquals(1, kept.childCount)
        assertEquals(1, decor.childCount)
    }

    /** The process start migrates in the background; each step below waits for it first. */
    private fun awaitStartMigration() {
        // Polls up to 500 times at 10 ms, about five seconds, and returns silently if the flag
        // never turns true.
        repeat(500) { if (migrated) return; Thread.sleep(10) }
    }

    @Test fun prefsAreMigratedOnceThenCachedPerNameAndUsedByThePage() {
        awaitStartMigration()
        app.getSharedPreferences("old", 0).edit().putString("a", "b").commit()
        // Clearing the flag makes the next call migrate "b"; that call sets the flag again, so the
        // call after the "c" write skips and "b" is what the helper returns.
        SettingsStore.prefs().put("key_my_update_sp", false)
        SharedPrefHelper.migrateIfNeeded(app)
        app.getSharedPreferences("old", 0).edit().putString("a", "c").commit()
        SharedPrefHelper.migrateIfNeeded(app)
        val prefs = SharedPrefHelper.getSharedPreferences(app, "old", 0, false)
        assertEquals("b", prefs.getString("a", null))
        // The same name gives the same cached instance whatever the last argument is.
        assertSame(prefs, SharedPrefHelper.getSharedPreferences(app, "old", 0, true))
        prefs.edit().putInt("n", 1).commit()
        // Writes through the helper land in the file sharepref/old, read back here through a
        // separate FilePrefs.
        assertEquals(1, FilePrefs(File(app.filesDir, "sharepref/old"), 0).getInt("n", 0))
        // With this switch set to 1, the activity's getSharedPreferences returns the helper's
        // cached instance.
        remote.edit().putInt("shared_pref_helper", 1).commit()
        assertSame(prefs, Robolectric.buildActivity(MainActivity::class.java).setup().get().getSharedPreferences("old", 0))
    }

    @Test fun failedMigrationStillSetsItsFlag() {
        awaitStartMigration()
        app.getSharedPreferences("old", 0).edit().putString("a", "b").commit()
        // A plain file where the sharepref folder should be makes the migration fail, yet the flag
        // is still expected to be set afterwards.
        File(app.filesDir, "sharepref").apply { deleteRecursively(); writeText("not a folder") }
        SettingsStore.prefs().put("key_my_update_sp", false)
        SharedPrefHelper.migrateIfNeeded(app)
        assertTrue(migrated)
    }
}
