/*
 * Tests the remotely configured dialogs under Robolectric. The config is a JSON map from dialog
 * name to its scenes, content and limits, written to remote_config, and the show and click history
 * lives in ConfigDialogDatabase. A dialog counts as shown once a ConfigDialogFragment sits in the
 * host's fragment manager. The tests follow a dialog from startup or a config update, through
 * ConfigDialogManager's pick, to the conflict report, the check-update entry and settings row, and
 * the notice_popup analytics line.
 */
package app.configdialog

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.config.ConfigDialogEntity
import appcore.SettingEntity
import com.ixvonex.module.config_dialog_impl.R
import com.ixvonex.module.config_dialog_impl.config.DialogSceneType
import com.ixvonex.module.config_dialog_impl.dao.ConfigDialogDatabase
import com.ixvonex.plus.main.MainActivity
import dialogapi.ConfigDialogService
import dialogui.ConfigDialogFragment
import dialogui.DownloadTiming
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import popup.PopupManager
import services.AppServices

@RunWith(RobolectricTestRunner::class)
class ConfigDialogTest {
    /**
     * Read on each use, so it always returns the application Robolectric set up for the running
     * test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val dao get() = ConfigDialogDatabase.getInstance().dialogDao()
    /**
     * Every activity built is kept here and torn down after the test, so any dialog it shows
     * closes with it.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun closeDialogs() = controllers.forEach { it.pause().stop().destroy() }

    private fun remote() = app.getSharedPreferences("remote_config", 0).edit()

    private fun configure(json: String) = remote().putString("config_dialog", json).commit()

    /**
     * Builds one map entry: the name, a single scene (Launch by default) and a title formed from
     * the name plus title. extra is appended raw inside the object, so it must begin with a comma.
     */
    private fun dialog(name: String, scene: String = "Launch", extra: String = "") =
        """"$name":{"scenes":["$scene"],"content":{"title":"$name title","message":"m"}$extra}"""

    /**
     * Each host is attached to PopupManager and tracked for teardown.
     */
    private fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        .also { controllers += it }.get().also { PopupManager.attach(it) }

    /**
     * Polls up to tries times, idling the main looper and then really sleeping 10 ms so that work
     * on other threads can post back. It returns the first ConfigDialogFragment found, or null,
     * after about tries times 10 ms.
     */
    private fun shown(activity: FragmentActivity, tries: Int = 500): ConfigDialogFragment? {
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.supportFragmentManager.fragments.filterIsInstance<ConfigDialogFragment>().firstOrNull()?.let { return it }
            Thread.sleep(10)
        }
        return null
    }

    /**
     * Returns the EventLogger messages that start with name, in the order they were logged.
     */
    private fun events(name: String) = ShadowLog.getLogsForTag("EventLogger").map { it.msg }.filter { it.startsWith(name) }

    @Test
    fun aConfiguredLaunchDialogShowsOnceMainActivityReachesItsFirstForeground() {
        configure("{${dialog("welcome")}}")
        // MainActivity started with a main intent shows no dialog until its window gains focus.
        // windowFocusChanged(true) then leads to the Launch dialog.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        controllers += controller
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is ConfigDialogFragment })
        controller.windowFocusChanged(true)
        val fragment = shown(controller.get())!!
        assertEquals("welcome title", shadowOf(fragment.dialog as AlertDialog).title)
        // Showing the dialog stamps lastShowTime in its database record.
        assertTrue(dao.get("welcome")!!.lastShowTime > 0)
        // The show event reports scene Launch, no download timing and a foreground app.
        assertEquals("notice_popup type=show name=welcome scene=Launch dl_at=null is_background=0", events("notice_popup").last())
    }

    @Test
    fun aPageForegroundLaunchesTheLaunchSceneAndDropsRecordsOfDialogsNoLongerConfigured() {
        val activity = host()
        // A record for a dialog that is absent from the config, so its removal can be checked.
        dao.insert(ConfigDialogEntity("gone", 1, 2))
        configure("{${dialog("welcome")}}")
        val handler = AppServices.configDialogService().startupHandler()
        // The startup handler turns down the new-intent source.
        assertFalse(handler.canHandle(Intent(), "FROM#NewIntent"))
        // A first page foreground shows the Launch dialog and deletes records of dialogs that are
        // no longer configured.
        handler.handle(activity, activity.supportFragmentManager, Intent(), "FROM#PageFirstForeground")
        assertEquals("welcome", shown(activity)!!.requireArguments().getString("dialogName"))
        assertNull(dao.get("gone"))
    }

    @Test
    fun aConfigUpdateTriesTheConfigUpdateScene() {
        val activity = host()
        configure("{${dialog("news", "ConfigUpdate")}}")
        // A process first foreground with only a ConfigUpdate dialog shows nothing. Once the
        // config changes, the ConfigUpdate scene is tried again and fresh appears.
        ConfigDialogHandler(ConfigDialogManager).handle(activity, activity.supportFragmentManager, Intent(), "FROM#ProcessFirstForeground")
        // 50 tries, about half a second, to confirm that nothing shows.
        assertNull(shown(activity, 50))
        configure("{${dialog("fresh", "ConfigUpdate")}}")
        assertEquals("fresh", shown(activity)!!.requireArguments().getString("dialogName"))
    }

    @Test
    fun pickDialogKeepsWhatEveryCheckerAcceptsAndTakesTheLastOfTheHighestPriority() {
        host()
        val now = System.currentTimeMillis()
        // recent is recorded as shown just now and clicked as clicked once, for the interval and
        // max_clicks rules below.
        dao.insert(ConfigDialogEntity("recent", now, 0))
        dao.insert(ConfigDialogEntity("clicked", 0, 1))
        // Every priority 9 dialog is rejected by one rule each: another scene, the interval, max
        // clicks, a minimum version, a login requirement, or an end time already past. That leaves
        // first and second tied at 5, and the later of the two wins over low.
        configure(
            "{" + listOf(
                dialog("other_scene", "CheckUpdate", ""","priority":9"""),
                dialog("recent", extra = ""","priority":9,"interval":3600000"""),
                dialog("clicked", extra = ""","priority":9,"max_clicks":1"""),
                dialog("newer_app", extra = ""","priority":9,"min_version":1000000"""),
                dialog("signed_in", extra = ""","priority":9,"user":"login""""),
                dialog("ended", extra = ""","priority":9,"end":1"""),
                dialog("first", extra = ""","priority":5"""),
                dialog("second", extra = ""","priority":5"""),
                dialog("low", extra = ""","priority":3""")
            ).joinToString(",") + "}"
        )
        // first of the returned pair is the picked dialog, read here for its title.
        assertEquals("second title", ConfigDialogManager.pickDialog(DialogSceneType.Launch)!!.first.title())
        // A dialog with no content is never picked.
        configure("""{"bare":{"scenes":["Launch"]}}""")
        assertNull(ConfigDialogManager.pickDialog(DialogSceneType.Launch))
    }

    @Test
    fun aDialogPickedWhileAConfigDialogShowsIsReportedAsAConflict() {
        val activity = host()
        configure("{${dialog("first")}}")
        // second of the pair shows the picked dialog.
        ConfigDialogManager.pickDialog(DialogSceneType.Launch)!!.second()
        assertNotNull(shown(activity))
        // Showing a second pick while first is on screen adds no fragment. It logs a conflict
        // naming the new pick as current and the dialog on screen as show.
        configure("{${dialog("second")}}")
        ConfigDialogManager.pickDialog(DialogSceneType.Launch)!!.second()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("config_dialog_conflict current=second show=first"), events("config_dialog_conflict"))
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is ConfigDialogFragment })
    }

    @Test
    fun checkUpdateGivesTheDialogsTitleAndActionAndTheSettingsRowWithItsFallbackTitle() {
        val activity = host()
        val taps = mutableListOf<String>()
        val entity = SettingEntity(section = 2)
        configure("{${dialog("update", "CheckUpdate")}}")
        // checkUpdateEntry gives the CheckUpdate dialog's title and an action that shows that
        // dialog.
        val entry = ConfigDialogService.checkUpdateEntry()!!
        assertEquals("update title", entry.first)
        entry.second()
        assertNotNull(shown(activity))
        // With a CheckUpdate dialog configured, the settings row takes its title and shows a
        // badge.
        val row = AppServices.configDialogService().checkUpdateItem(entity) { name, section -> taps += "$name $section" }!!
        assertEquals("update title", row.title)
        assertTrue(row.showBadge)

        // A dialog titled Check Update still gives the row the app's tv string instead of the
        // dialog's own title.
        configure("""{"update":{"scenes":["CheckUpdate"],"content":{"title":"Check Update"}}}""")
        assertEquals(app.getString(R.string.tv), ConfigDialogManager.checkUpdateItem(entity) { _, _ -> }!!.title)
        configure("{}")
        val plain = ConfigDialogManager.checkUpdateItem(entity) { name, section -> taps += "$name $section" }!!
        assertEquals(app.getString(R.string.tv), plain.title)
        assertFalse(plain.showBadge)
        // With no dialog, a click shows a toast with string v, opens the app's store page with
        // ACTION_VIEW and reports the name and section 2 to the callback.
        plain.click(activity)
        assertEquals(app.getString(R.string.v), ShadowToast.getTextOfLatestToast())
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=${activity.packageName}", store.dataString)
        assertEquals(listOf("check_update 2"), taps)

        // An unavailable setting gives no row.
        assertNull(ConfigDialogManager.checkUpdateItem(SettingEntity(available = false)) { _, _ -> })
        // check_update 0 in remote config also hides the row.
        remote().putInt("check_update", 0).commit()
        assertNull(ConfigDialogManager.checkUpdateItem(entity) { _, _ -> })
    }

    @Test
    fun reportNoticeMarksTheBackgroundAndSendsAMissingSceneAsNull() {
        // Saves and restores the shared background flag, so other tests see it unchanged even if a
        // report throws.
        val background = AppServices.flags.isBackground
        try {
            AppServices.flags.isBackground = true
            DialogAnalytics.reportNotice("show", "a", null)
            AppServices.flags.isBackground = false
            DialogAnalytics.reportNotice("click", "b", DialogSceneType.CheckUpdate, DownloadTiming.Click)
        } finally {
            AppServices.flags.isBackground = background
        }
        // A missing scene and a missing timing are both written as null. is_background is 1 or 0,
        // taken from the flag at report time.
        assertEquals(
            listOf(
                "notice_popup type=show name=a scene=null dl_at=null is_background=1",
                "notice_popup type=click name=b scene=CheckUpdate dl_at=Click is_background=0"
            ),
            events("notice_popup")
        )
    }
}
