/*
 * Drives the video detail page inside MainActivity from deep links onward. Tests read the page's
 * list rows, tap its buttons and send view-model actions, then check the player state, the event
 * bus, started intents and log output. A collector copies every bus event into a shared list for
 * later searches. Every launched activity controller is kept so that teardown can destroy it.
 * Helpers spin the main looper repeatedly, because loaders answer from other threads and their
 * results only appear after idling.
 */
package app.videodetail

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.detail.sidebar.ChannelSectionItem
import app.detail.sidebar.RelatedVideoItem
import app.player.overlay.PlayerServiceHolder
import channel.ChannelEvent
import com.ixvonex.buried_point_interface.transmit.LanvoTixTransmit
import com.ixvonex.module.video_play_detail_impl.R
import com.ixvonex.module.video_play_detail_impl.page.VideoDetailViewModel.UiAction
import com.ixvonex.plus.main.MainActivity
import comments.CommentsActivity
import dialog.ChoiceDialogs
import events.EventBus
import events.PlaylistEvent
import i90.PlayerConfig
import i90.PlayerSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import l90.VideoLauncher
import login.LoginManager
import mf0.PlayerEntryPoint
import mf0.PopupLauncher
import moreoptions.MoreOptionsFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import player.PlayerManager
import playback.PlaybackService
import playlist.PlaylistQueue
import player.catalogItem
import prefs.Prefs
import site.VideoSite
import timer.PlaybackEvent
import timer.TimerMode
import videodetail.VideoDetailNavigator

@RunWith(RobolectricTestRunner::class)
class VideoDetailPageTest {
    /**
     * The collector appends under a lock on the list itself, and the playlist polling reads it
     * under the same lock.
     */
    private val events = mutableListOf<Any>()
    /**
     * Started in a field initializer, so each test instance gets its own collector; Unconfined
     * appends each event on whatever thread emitted it, without waiting for a looper turn.
     */
    private val job = GlobalScope.launch(Dispatchers.Unconfined) { EventBus.events().collect { synchronized(events) { events += it } } }

    /**
     * Every controller opened through open or by hand, so teardown can finish them all.
     */
    private val launched = mutableListOf<org.robolectric.android.controller.ActivityController<MainActivity>>()

    /**
     * Cancelling the collector ends this test's subscription, then each launched activity is
     * paused, stopped and destroyed in lifecycle order.
     */
    @After fun stop() {
        job.cancel()
        launched.forEach { it.pause().stop().destroy() }
    }

    /**
     * Five rounds of idling with a 10 ms sleep between them give work posted from background
     * threads time to reach the main looper and run; a single idle only runs what is already
     * queued.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * Builds a VIEW intent on the app's own link scheme, where the path carries route and query,
     * e.g. "/app/video?id=v01&title=T".
     */
    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("ixvonex://ixvonex.plus$path"))

    private fun open(id: String): MainActivity {
        // The controller is recorded before the wait below, so teardown still destroys it if a
        // later assertion fails.
        val controller = Robolectric.buildActivity(MainActivity::class.java, link("/app/video?id=$id&title=T")).setup().windowFocusChanged(true)
        launched += controller
        val activity = controller.get()
        // The link's loader answers from another thread.
        repeat(200) { if (activity.supportFragmentManager.findFragmentById(com.ixvonex.plus.R.id.fragment_player_holder) == null) idle() }
        // The poll above idles at most 200 times, about 10 s of sleeps, and stops idling once the
        // holder has a fragment; this final idle runs anything still queued before tests read the
        // page.
        idle()
        return activity
    }

    /**
     * The cast throws if the holder is empty or holds another fragment, so call this only after a
     * page has been opened or shown.
     */
    private fun FragmentActivity.page() = supportFragmentManager.findFragmentById(com.ixvonex.plus.R.id.fragment_player_holder) as VideoDetailPage

    /**
     * Measuring with unspecified specs and laying out into 1000 by 10000 px makes the RecyclerView
     * bind its children, so view holders and texts exist; the items themselves are read by
     * position from the GroupAdapter, not from the views.
     */
    private fun VideoDetailPage.rows() = requireView().findViewById<RecyclerView>(R.id.detail_list).let { list ->
        list.measure(0, 0); list.layout(0, 0, 1000, 10000)
        (0 until list.adapter!!.itemCount).map { (list.adapter as com.xwray.groupie.GroupAdapter<*>).getItem(it) }
    }

    /** Taps the button of the page's actions row titled [title]. */
    private fun VideoDetailPage.tapAction(title: String) {
        // Called only for its layout side effect, which binds the detail list so the nested
        // actions list exists.
        rows()
        val actions = requireView().findViewById<RecyclerView>(R.id.detail_list).findViewById<RecyclerView>(R.id.recycler)
        // An exact 10000 px width lays every action button out at once, so buttons beyond a normal
        // screen width are still children to search; first throws NoSuchElementException when no
        // title matches.
        actions.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY), 0); actions.layout(0, 0, 10000, 1000)
        actions.children.first { it.findViewById<TextView>(R.id.action_title).text.toString() == title }.performClick()
        idle()
    }

    /** The names on the rows of the comments page that [activity] started, launched from its Intent and laid out. */
    private fun startedCommentsPage(activity: MainActivity): List<String> {
        // nextStartedActivity removes and returns the oldest unchecked started intent, so this
        // consumes it.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CommentsActivity::class.java.name, activity.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        // The comments page is built from that very intent, so it shows whichever video the intent
        // carries.
        val page = Robolectric.buildActivity(CommentsActivity::class.java, started).setup().get()
        idle()
        // Only texts containing " · " are kept, which are the name-and-age lines such as "Ivy · 12
        // hours ago".
        return texts(page.window.decorView).filter { " · " in it }
    }

    /**
     * Depth-first walk that collects text from every TextView leaf; groups contribute only their
     * children's texts, in child order.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else listOfNotNull((view as? TextView)?.text?.toString())

    @Test fun aLinkOpensThePageThatPlaysTheVideoAndListsItsRowsAndARelatedTapOpensThatVideo() {
        val activity = open("v01")
        val page = activity.page()
        // The link's id reaches the player, and the player is active by the time the page is
        // found.
        assertEquals("v01", PlayerManager.getInfoState().value!!.videoId)
        assertTrue(PlayerManager.getStateFlow().value!!.isActive())
        val rows = page.rows()
        assertTrue(rows[0] is ChannelSectionItem)
        assertTrue(texts(page.requireView()).contains(VideoSite.video("v01")!!.channelName))
        assertTrue(texts(page.requireView()).containsAll(listOf("Like", "Comment", "Popup")))
        val related = rows.filterIsInstance<RelatedVideoItem>().map { it.video.id }
        // Related rows keep the order the site returns, and the video being played is not among
        // them.
        assertEquals(VideoSite.related("v01").items.map { it.id }, related)
        assertFalse(related.contains("v01"))
        val list = page.requireView().findViewById<RecyclerView>(R.id.detail_list)
        // Adapter position 2 holds the first related row, as the assertions on related[0] below
        // require.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals(related[0], PlayerManager.getInfoState().value!!.videoId)
        // The page is looked up again from the holder, so the check covers whatever page sits
        // there after the tap.
        assertEquals(related[0], nq0.VideoDetailComponent.of<Any>(activity.page()).videoDetail!!.id)
    }

    @Test fun backCollapsesThePageAndASecondBackLeaves() {
        val activity = open("v02")
        // The first back hides the player holder and removes the page fragment but keeps the
        // activity; only the second back finishes it.
        activity.onBackPressed()
        idle()
        assertEquals(View.GONE, detail.DetailPanel.holder()!!.visibility)
        assertNull(activity.supportFragmentManager.findFragmentById(com.ixvonex.plus.R.id.fragment_player_holder))
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test fun channelRowShowsSubscribeStateAndIgnoresOtherChannelsEvents() {
        val page = open("v01").page()
        val channel = VideoSite.video("v01")!!.channelId
        val subscribe = page.requireView().findViewById<TextView>(R.id.detail_channel_subscribe)
        assertEquals("m", subscribe.text.toString())
        // An event for a channel id other than this video's must leave the button text unchanged.
        EventBus.events().tryEmit(ChannelEvent("other", true))
        idle()
        assertEquals("m", page.requireView().findViewById<TextView>(R.id.detail_channel_subscribe).text.toString())
        // The tap emits a ChannelEvent for this video's channel with true, which the collector
        // records, and the button text changes.
        page.requireView().findViewById<View>(R.id.detail_channel_subscribe).performClick()
        idle()
        assertTrue(events.contains(ChannelEvent(channel, true)))
        assertEquals("vk", page.requireView().findViewById<TextView>(R.id.detail_channel_subscribe).text.toString())
    }

    @Test fun playlistPanelShowsTitleChannelAndIndex() {
        val activity = open("v01")
        // Three items with index 1, counted from zero, so the panel shows "2/3".
        val queue = PlaylistQueue(listOf(catalogItem("v03"), catalogItem("v04"), catalogItem("v05")), 1, "Best of", "Daily Paws")
        VideoDetailNavigator.show(activity.supportFragmentManager, 0, "https://site/watch?v=v04", "T", "", true, queue, true, LanvoTixTransmit())
        // The page is looked up only after idling, once the navigator's show has been processed.
        idle()
        val view = activity.page().requireView()
        assertEquals(listOf("Best of", "Daily Paws", "2/3"), listOf(R.id.tv_title, R.id.tv_channel, R.id.tv_video_index).map {
            view.findViewById<TextView>(it).text.toString()
        })
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.playlist_shadow).visibility)
    }

    @Test fun detailControllerTogglesReloadsChoosesSetsMarginsAndHandsBackToTheHelper() {
        val activity = open("v01")
        val page = activity.page()
        val state = nq0.VideoDetailComponent.of<Any>(page)
        val list = page.requireView().findViewById<View>(R.id.detail_list)
        // TogglePanel hides and shows the detail list at once; the assertions follow with no idle.
        state.viewModel().sendAction(UiAction.TogglePanel(false, false))
        assertEquals(View.GONE, list.visibility)
        state.viewModel().sendAction(UiAction.TogglePanel(true, false))
        assertEquals(View.VISIBLE, list.visibility)
        // The list is laid out before the reload, so the reload runs against bound rows and the
        // channel row must come back first.
        page.rows()
        state.viewModel().sendAction(UiAction.Reload)
        assertTrue(page.rows()[0] is ChannelSectionItem)
        // -1 means no choice has been made yet.
        var picked = -1
        page.detailController.showChoiceDialog(listOf("360p", "720p"), 0) { picked = it }
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(ChoiceDialogs.TAG) as ChoiceDialogs.ChoiceDialog
        (dialog.dialog as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals(1, picked)
        page.detailController.onTopInsetChanged(24)
        val lp = { id: Int -> (page.requireView().findViewById<View>(id).layoutParams as ViewGroup.MarginLayoutParams).topMargin }
        // A top inset of 24 px becomes the top margin of the first two views as given and of the
        // third with 46 dp added, e.g. 24 + dpToPx(46).
        assertEquals(listOf(24, 24, 24 + util.DensityUtil.dpToPx(46)), listOf(lp(R.id.l8), lp(R.id.em), lp(R.id.ws)))
        // With no side panel open, back is not consumed; after the more button opens one, back
        // closes it, returns true and leaves side_panel empty.
        assertFalse(page.detailController.onBackPressed())
        page.requireView().findViewById<View>(R.id.detail_more).performClick()
        idle()
        assertTrue(page.detailController.onBackPressed())
        assertNull(page.childFragmentManager.findFragmentById(R.id.side_panel))
    }

    @Test fun playerControllerOpensPopupAndBackgroundAndLockScreenAndTimer() {
        val activity = open("v01")
        val page = activity.page()
        // Each call pops the next started intent, so the order of calls below must match the order
        // of starts.
        val started = { shadowOf(activity).nextStartedActivity }
        // Without overlay permission, the button entry adds the PopupLauncher fragment and starts
        // the system overlay permission screen.
        page.playerController.openPlayerMode(PlayerEntryPoint.Entry.BUTTON)
        idle()
        assertNotNull(page.childFragmentManager.findFragmentByTag(PopupLauncher.TAG))
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started().action)
        // Once overlays are allowed, opening the popup starts the popup action directly.
        ShadowSettings.setCanDrawOverlays(true)
        page.playerController.openPlayerMode(PlayerEntryPoint.Entry.BACKGROUND_AUTO)
        // The popup intent carries a LanvoTixTransmit extra whose "scene" param is "home_click"
        // for the BACKGROUND_AUTO entry.
        assertEquals(VideoLauncher.ACTION_POPUP, started().also { assertEquals("home_click", (it.getSerializableExtra("transmit") as LanvoTixTransmit).params()["scene"]) }.action)
        page.playerController.openBackgroundPlayer()
        assertEquals(VideoLauncher.ACTION_BACKGROUND, started().action)
        idle()
        // After background play and an idle, a k90.MusicDetailRouter.Show event is on the bus.
        assertTrue(events.any { it is k90.MusicDetailRouter.Show })

        // With this pref set, entering lock mode shows the lock screen dialog.
        Prefs.get(activity).edit().putBoolean("lock_screen_dialog", true).apply()
        page.playerController.setLockScreenMode(true)
        idle()
        assertNotNull(page.childFragmentManager.findFragmentByTag(if0.LockScreenDialog.TAG))
        // The screen mode is set first so that leaving lock mode has a mode to clear; afterwards
        // it reads null.
        PlayerSession.setScreenMode(gf0.FeatureToggles.Feature.LOCK_SCREEN)
        page.playerController.setLockScreenMode(false)
        idle()
        assertNull(page.childFragmentManager.findFragmentByTag(if0.LockScreenDialog.TAG))
        assertNull(PlayerSession.screenMode())

        page.requireView().findViewById<View>(R.id.detail_timer).performClick()
        // The timer menu controller sits in the private field dialogHelper and is read by
        // reflection so a choice can be published as if picked; the cast throws if the field holds
        // another type.
        page.playerController.run { javaClass.getDeclaredField("dialogHelper").apply { isAccessible = true }.get(this) as app.ui.timer.TimerMenuController }
            .publishChoice(true, LanvoTixTransmit())
        idle()
        // The default false makes a missing "allowed" extra fail the check, and the intent's
        // action must be the detail action.
        assertEquals(true, started().also { assertEquals(VideoLauncher.ACTION_DETAIL, it.action) }.getBooleanExtra("allowed", false))
        assertTrue(ShadowLog.getLogsForTag("EventLogger").any { it.msg.startsWith("timer_menu") && it.msg.contains("action=allow") })

        // A custom timer of 135 minutes, posted so the stop dialog has an event to act on.
        val timer = PlaybackEvent(TimerMode.Custom, 135)
        PlaybackService.post(timer)
        // A player-open intent with a timer message is consumed, returning true, and shows a
        // dialog whose positive button is clicked next.
        assertTrue(page.playerController.handleExternalIntent(activity, Intent(PlayerConfig.ACTION_PLAYER_OPEN).putExtra(timerkeys.TimerKeys.EXTRA_MESSAGE, "Stop?")))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming makes the posted timer the service's event and clears currentEvent.
        assertEquals(timer, PlaybackService.event)
        assertNull(PlaybackService.currentEvent)
        // 135 minutes is 2 hours and 15 minutes, which the log renders as "2Hour 15min".
        assertTrue(ShadowLog.getLogsForTag("EventLogger").any { it.msg.contains("tag=custom") && it.msg.contains("action=repeat") && it.msg.contains("2Hour 15min") })
    }

    @Test fun moreShowsTheOptionButtonsWhoseTapsReachThePlayerAndTheSideCloseButtonCloses() {
        val page = open("v01").page()
        page.requireView().findViewById<View>(R.id.detail_more).performClick()
        idle()
        val options = page.childFragmentManager.findFragmentById(R.id.side_panel) as MoreOptionsFragment
        val player = PlayerServiceHolder.get().currentSession()!!.player()
        val button = { id: Int -> options.requireView().findViewById<TextView>(id) }
        val ids = listOf(R.id.more_autoplay, R.id.more_next, R.id.more_sound, R.id.more_screen_mode, R.id.more_repeat)
        assertEquals(listOf("Autoplay", "Next", "Mute", "Screen mode", "Repeat: off"), ids.map { button(it).text.toString() })
        val autoPlay = player.isAutoPlay()
        // Each button is clicked once: autoplay flips, sound mutes, repeat moves to mode 1 and the
        // screen mode button sets the surface resize mode to 3.
        listOf(R.id.more_autoplay, R.id.more_sound, R.id.more_repeat, R.id.more_screen_mode).forEach { button(it).performClick() }
        assertEquals(!autoPlay, player.isAutoPlay())
        assertTrue(player.isMuted())
        assertEquals(1, player.repeatMode())
        assertEquals(listOf("Unmute", "Repeat: on"), listOf(R.id.more_sound, R.id.more_repeat).map { button(it).text.toString() })
        assertEquals(3, player.surfaceView().resizeMode)
        options.requireView().findViewById<View>(R.id.du).performClick()
        idle()
        assertNull(page.childFragmentManager.findFragmentById(R.id.side_panel))
    }

    @Test fun anUnknownPlaylistLinkOpensNothingAndAKnownOneOpensThePagePlayingItsFirstVideoInIt() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, link("/app/playlist?id=PL9&title=None")).setup().windowFocusChanged(true)
        launched += controller
        // Polls until a PlaylistEvent titled "None" has been recorded, reading under the list's
        // lock; the unknown playlist still emits its event but no page opens.
        repeat(100) { if (synchronized(events) { events.none { it is PlaylistEvent && it.title == "None" } }) idle() }
        idle()
        assertNull(controller.get().supportFragmentManager.findFragmentById(com.ixvonex.plus.R.id.fragment_player_holder))
        // The second link goes to the same activity through newIntent, with no relaunch.
        controller.newIntent(link("/app/playlist?id=PL2&title=Piano"))
        repeat(200) { if (controller.get().supportFragmentManager.findFragmentById(com.ixvonex.plus.R.id.fragment_player_holder) == null) idle() }
        // The known playlist plays its first video, v05, and the panel shows index "1/3".
        assertEquals("v05", PlayerManager.getInfoState().value!!.videoId)
        assertEquals(listOf("Piano evenings", "1/3"), listOf(R.id.tv_title, R.id.tv_video_index).map {
            controller.get().page().requireView().findViewById<TextView>(it).text.toString()
        })
    }

    @Test fun theCommentsLinkAfterAVideoPlaysListsThatVideosCommentsInTheCommentsPage() {
        val activity = open("v05")
        // The comments link is delivered to the activity that open just launched, and the comments
        // page lists the video now playing, here v05.
        launched.last().newIntent(link("/app/comments"))
        assertEquals(listOf("Ivy · 12 hours ago", "Noa · 10 hours ago"), startedCommentsPage(activity))
    }

    @Test fun theCommentActionThenATapOnTheCommentsTabOpensTheCommentsPageOfThatVideo() {
        val activity = open("v05")
        // The Comment action alone starts nothing; the view at index 0 beside the timer button is
        // the one whose tap starts the comments page.
        activity.page().tapAction("Comment")
        (activity.page().requireView().findViewById<View>(R.id.detail_timer).parent as ViewGroup).getChildAt(0).performClick()
        assertEquals(listOf("Ivy · 12 hours ago", "Noa · 10 hours ago"), startedCommentsPage(activity))
    }

    @Test fun likeWhileSignedOutAsksToSignInAndShareOffersTheVideosAddress() {
        open("v01").page().tapAction("Like")
        // LoginManager.requested records "like" as the reason sign-in was asked for.
        assertEquals("like", LoginManager.requested)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Only the icon layout of the actions row has a Share button.
        Prefs.get(launched[0].get()).edit().putBoolean("player_icons_ui", true).commit()
        val activity = open("v02")
        activity.page().tapAction("Share")
        // Share starts a chooser wrapping an ACTION_SEND intent whose text ends with the video's
        // watch path.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/watch?v=v02"))
    }
}
