/*
 * Launches MainActivity with a main intent and tests the trending screen: tabs built from
 * VideoSite.tabs, each tab's list in a ViewPager2 page, and video and mix taps that open the
 * player detail fragment and start playback through PlayerManager. It also covers the
 * not-interested menu with its undo row and the toolbar that hides on scroll unless a remote
 * switch turns this off. Expected content comes from VideoSite and events are collected from
 * EventBus.
 */
package trending.parent

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ixvonex.plus.R
import com.ixvonex.plus.main.MainActivity
import events.EventBus
import events.TrendingTabEvent
import ia0.ToolbarState
import ia0.ToolbarVisibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import player.PlayerManager
import services.AppServices
import site.VideoSite
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrendingPageTest {
    private val events = mutableListOf<Any>()
    private val job = GlobalScope.launch(Dispatchers.Unconfined) { EventBus.events().collect { synchronized(events) { events += it } } }
    private lateinit var activity: MainActivity

    @Before fun launch() {
        AppServices.app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        idle()
    }

    @After fun stop() = job.cancel()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val tabs get() = activity.findViewById<TabLayout>(R.id.tab_layout)

    /** The shown page's list. */
    private fun list(): RecyclerView {
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, so the
        // current page is looked up by that tag in the child manager of the container fragment.
        val page = activity.supportFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.findFragmentByTag("f${pager.adapter!!.getItemId(pager.currentItem)}")!!
        return page.requireView().findViewById(R.id.recycler)
    }

    /**
     * Collects, depth first, the text of every TextView with the given id, whether shown or not.
     */
    private fun texts(root: View, id: Int = R.id.tv_title): List<String> = when {
        root.id == id && root is TextView -> listOf(root.text.toString())
        root is android.view.ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it), id) }
        else -> emptyList()
    }

    /**
     * Collects non-empty texts of shown views only, and isShown also requires every ancestor to be
     * visible.
     */
    private fun shownTexts(root: View): List<String> = when {
        !root.isShown -> emptyList()
        root is TextView -> listOfNotNull(root.text.toString().ifEmpty { null })
        root is android.view.ViewGroup -> root.children.flatMap { shownTexts(it) }.toList()
        else -> emptyList()
    }

    private inline fun <reified T> events() = synchronized(events) { events.filterIsInstance<T>() }

    @Test fun launchShowsTheTabsWithTrendingSelectedAndItsVideos() {
        // Tab labels are the site's tab names with the first letter in upper case.
        assertEquals(VideoSite.tabs().map { it.replaceFirstChar(Char::uppercase) }, (0 until tabs.getTabCount()).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, tabs.getSelectedTabPosition())
        val shown = texts(list())
        assertTrue(shown.isNotEmpty())
        // Compares only as many titles as are laid out.
        assertEquals(VideoSite.tabVideos("trending").items.map { it.title }.take(shown.size), shown)
    }

    @Test fun tabTapShowsThatTabsVideosAndReportsTheTrendingTab() {
        tabs.getTabAt(1)!!.view.performClick()
        idle()
        // The event names "trending" even though the second tab was tapped.
        assertEquals(listOf(TrendingTabEvent("trending")), events<TrendingTabEvent>())
        val music = VideoSite.tabVideos(VideoSite.tabs()[1]).items.map { it.title }
        assertEquals(music.take(texts(list()).size), texts(list()))
    }

    private fun allTexts(root: View) = texts(root, R.id.title_view) + texts(root, R.id.channel_name_view)

    private fun detail() = activity.supportFragmentManager.findFragmentById(R.id.fragment_player_holder)!!.requireView()

    private fun playing() = PlayerManager.getInfoState().value!!.videoId

    @Test fun aVideoTapOnAnyTabOpensThePageShowingAndPlayingThatVideo() {
        for (tab in listOf(0, 2)) {
            tabs.getTabAt(tab)!!.view.performClick()
            idle()
            // Child 1 shows the tab's first video, the one the expected values use.
            list().getChildAt(1).performClick()
            idle()
            val video = VideoSite.tabVideos(VideoSite.tabs()[tab]).items.first()
            val related = VideoSite.related(video.id).items.first()
            // The detail page shows the title, the channel and the first related video.
            assertTrue(allTexts(detail()).containsAll(listOf(video.title, video.channelName, related.title)))
            assertEquals(video.id, playing())
        }
    }

    @Test fun aMixTapOpensThePagePlayingItsFirstVideoInThePlaylistAndNextPlaysTheSecond() {
        val mix = VideoSite.mixes("trending").single()
        // The mix row is the last item, so the list scrolls to the end to lay it out.
        list().scrollToPosition(list().adapter!!.itemCount - 1)
        idle()
        val row = list().children.first { texts(it) == listOf(mix.title) }
        // The shown texts of the row are the count, the title and then the last line.
        assertEquals(listOf("3 videos", mix.title, "Daily Paws"), shownTexts(row))
        row.performClick()
        idle()
        assertEquals(mix.videoIds[0], playing())
        // The playlist index counts from one.
        assertEquals("1/3", detail().findViewById<TextView>(R.id.tv_video_index).text.toString())
        PlayerManager.getController()!!.next()
        assertEquals(mix.videoIds[1], playing())
    }

    @Test fun notInterestedSwapsInTheUndoRowAndUndoBringsTheVideoBack() {
        val title = texts(list())[0]
        // Opens the popup of the row holding the first title and calls its listener with the first
        // menu item.
        list().getChildAt(1).findViewById<View>(R.id.iv_more).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        idle()
        assertFalse(title in texts(list()))
        // The undo row replaces the dismissed video, and undo puts the title back first.
        list().getChildAt(1).findViewById<View>(R.id.undo_button).performClick()
        idle()
        assertEquals(title, texts(list())[0])
    }

    /**
     * Advances the clock 20 ms, scrolls, and then runs 400 ms of posted work so that delayed
     * toolbar handling takes effect.
     */
    private fun scroll(dy: Int) {
        SystemClock.sleep(20)
        list().scrollBy(0, dy)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    @Test fun scrollingDownHidesTheToolbarAndScrollingUpShowsIt() {
        val toolbar = activity.findViewById<View>(R.id.toolbar_container)
        scroll(1)
        scroll(600)
        assertEquals(ToolbarState.HIDE, ToolbarVisibility.getState())
        // Hidden means the top margin is minus the toolbar height, and shown sets it back to 0.
        assertEquals(-toolbar.height, (toolbar.layoutParams as LinearLayout.LayoutParams).topMargin)
        scroll(-300)
        assertEquals(ToolbarState.SHOW, ToolbarVisibility.getState())
        assertEquals(0, (toolbar.layoutParams as LinearLayout.LayoutParams).topMargin)
    }

    @Test fun withTheRemoteSwitchOffTheToolbarStaysShown() {
        // Setting scroll_hide_toolbar to 0 in the remote_config prefs turns hiding off, and commit
        // writes it before the scrolls.
        activity.getSharedPreferences("remote_config", 0).edit().putInt("scroll_hide_toolbar", 0).commit()
        scroll(1)
        scroll(600)
        assertEquals(ToolbarState.SHOW, ToolbarVisibility.getState())
        assertTrue(ToolbarVisibility.getVisibilityLiveData().value!!)
    }
}
