/*
 * Drives the search page end to end under Robolectric. Each test opens MainActivity with the
 * search deep link, takes the SearchActivity intent that it starts and builds that page from it.
 * The tests then type, tap and read only visible views. Results come from visible TextViews,
 * analytics from the EventLogger log tag, and navigation from EventBus events collected into a
 * shared list. Every action settles the main looper before any assertion runs.
 */
package search

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.module.me_impl.policy.VOPWActivity
import com.ixvonex.module.search_impl.R
import com.ixvonex.plus.main.MainActivity
import com.xwray.groupie.GroupieViewHolder
import events.EventBus
import itemtype.ItemType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import player.PlayerManager
import scene.Scene
import search.items.ToggleItem
import site.VideoSite
import videodetail.VideoDetailNavigator
import videoitem.VideoItem

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2400dp")
class SearchPageTest {
    private val events = mutableListOf<Any>()
    /**
     * Collects every EventBus event from the moment the test instance is made. The unconfined
     * dispatcher appends on the emitting thread, and the lock keeps those appends apart from reads
     * in the tests.
     */
    private val job = GlobalScope.launch(Dispatchers.Unconfined) { EventBus.events().collect { synchronized(events) { events += it } } }
    private lateinit var page: SearchActivity

    /**
     * Cancels the collector so it does not keep running into later tests.
     */
    @After fun stop() = job.cancel()

    /** The page that the search link opens from the main page. */
    private lateinit var main: ActivityController<MainActivity>

    /**
     * The main page may start search only after posted work has run. So this settles up to 100
     * times until an intent has been started, then checks that the intent resolves to
     * SearchActivity through the package manager and builds the page from it, storing it in page.
     */
    private fun open(): SearchActivity {
        main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("ixvonex://ixvonex.plus/app/search"))).setup().windowFocusChanged(true)
        val main = main.get()
        var started: Intent? = null
        repeat(100) { if (started == null) { settle(); started = shadowOf(main).nextStartedActivity } }
        assertEquals(SearchActivity::class.java.name, main.packageManager.resolveActivity(started!!, 0)!!.activityInfo.name)
        return Robolectric.buildActivity(SearchActivity::class.java, started).setup().get().also { page = it; settle() }
    }

    /**
     * Idles the main looper three times, so tasks posted by tasks from an earlier pass also run.
     */
    private fun settle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Walks depth first from the result list unless another root is given. Parents come before
     * their children, and a view that isn't VISIBLE is dropped together with its whole subtree.
     */
    private fun shown(view: View = page.list): List<View> =
        if (view.visibility != View.VISIBLE) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.children?.flatMap { shown(it) }?.toList() ?: emptyList())

    /**
     * Texts of visible TextViews, in tree order.
     */
    private fun texts() = shown().filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Throws NoSuchElementException when no visible TextView has exactly this text.
     */
    private fun text(text: String) = shown().filterIsInstance<TextView>().first { it.text.toString() == text }

    private fun logs(tag: String = "EventLogger") = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Sets the box and fires the IME search action, which is the same path as the keyboard's
     * search key.
     */
    private fun search(key: String) {
        page.box.setText(key)
        page.box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
    }

    /**
     * Maps only the attached children, so items scrolled off screen are left out.
     */
    private fun RecyclerView.items() = children.map { (getChildViewHolder(it) as GroupieViewHolder).item }.toList()

    /**
     * Finds the history toggle row by its Groupie item type, so it is found both when the history
     * is expanded and when it is collapsed.
     */
    private fun toggle() = page.list.children.first { (page.list.getChildViewHolder(it) as GroupieViewHolder).item is ToggleItem }

    /**
     * Clicks, then settles, so work posted by the click is done before assertions.
     */
    private fun View.tap() = performClick().also { settle() }

    /**
     * Five keywords sit in a two-column grid. The first two ranks have their own badges and the
     * rest share one, and badges are compared by colour because every drawable is a separate
     * instance.
     */
    @Test fun trendingKeywordsShowInARankedTwoColumnGridAndATapSearchesThem() {
        open()
        assertEquals(listOf("Trending searches", "cat videos", "piano", "speedrun", "city walk", "lofi", "Search help"), texts())
        // A keyword's TextView sits inside its row, so the grid is its grandparent.
        val grid = text("cat videos").parent.parent as RecyclerView
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        val ranks = listOf(R.drawable.ic_rank_first, R.drawable.ic_rank_second, R.drawable.ic_rank_other, R.drawable.ic_rank_other)
            .map { (page.getDrawable(it) as GradientDrawable).color!!.defaultColor }
        assertEquals(ranks, grid.children.take(4).map { (it.findViewById<ImageView>(R.id.iv_rank).drawable as GradientDrawable).color!!.defaultColor }.toList())
        // Tapping the title logs the number of keywords, which is five here.
        text("Trending searches").tap()
        assertEquals("trending_title_click count=5", logs().last())
        (text("piano").parent as View).tap()
        assertTrue("search key=piano from=trending_searches" in logs())
        assertEquals("piano", page.box.text.toString())
    }

    /**
     * Searching "cat" shows four matches under You may like, all YTB_SIMPLE rows in the
     * SearchYouMayLike scene. Tapping one posts exactly one Show event carrying that video's title
     * and URL.
     */
    @Test fun aSearchedKeyShowsItsVideosUnderYouMayLikeAndATapOpensTheVideo() {
        open()
        search("cat")
        val cats = listOf("Funny cat meets a cucumber", "Cat and dog share a nap", "Lofi beats to study with a cat", "Cat plays a racing game")
        assertEquals(listOf("You may like") + cats, texts().filter { it == "You may like" || it in cats })
        val grid = text(cats[0]).parent.parent as RecyclerView
        val rows = grid.items().map { it as VideoItem }
        assertEquals(List(4) { ItemType.YTB_SIMPLE to Scene.SearchYouMayLike }, rows.map { it.getType() to it.scene })
        (text(cats[0]).parent as View).tap()
        val show = synchronized(events) { events.filterIsInstance<VideoDetailNavigator.Show>().single() }
        assertEquals(cats[0] to rows[0].video.url, show.title to show.url)

        // A new search replaces the section instead of adding a second one, and a key with no
        // match, here zebra, removes it.
        search("piano duet")
        assertEquals(1, texts().count { it == "You may like" })
        assertEquals(listOf(true, false), listOf("Guitar and piano duet" in texts(), cats[0] in texts()))
        search("zebra")
        assertFalse("You may like" in texts())
    }

    /**
     * The main page is stopped with its state saved. Tapping a result finishes the search page,
     * and the detail fragment, showing and playing that video, is checked only after the main page
     * restarts and resumes.
     */
    @Test fun aResultTapWhileTheMainPageIsStoppedFinishesThePageAndTheMainPageOpensAndPlaysTheVideoOnceBack() {
        open()
        // Moves the main page through pause, state save and stop, as when another page covers it.
        main.pause().saveInstanceState(Bundle()).stop()
        search("piano")
        val video = VideoSite.search("piano").items.first()
        (text(video.title).parent as View).tap()
        assertTrue(page.isFinishing)
        main.restart().resume()
        settle()
        val detail = main.get().supportFragmentManager.findFragmentById(com.ixvonex.plus.R.id.fragment_player_holder)!!
        assertTrue(video.title in (shown(detail.requireView()).filterIsInstance<TextView>().map { it.text.toString() }))
        assertEquals(video.id, PlayerManager.getInfoState().value!!.videoId)
    }

    /**
     * Searching c3 again moves it to the front with no duplicate, so the newest-first order is c3,
     * d4, b2, a1. The collapsed history shows two entries and then the toggle.
     */
    @Test fun historyShowsNewestFirstAndItsToggleExpandsAndCollapsesTheRest() {
        open()
        listOf("a1", "b2", "c3", "d4", "c3").forEach { search(it) }
        page.box.setText("")
        settle()
        assertEquals(listOf("c3", "d4", "More history", "Clear history"), texts().take(4))
        toggle().tap()
        assertEquals(listOf("c3", "d4", "b2", "a1", "Clear history"), texts().take(5))
        // Only the expanding tap logs. The collapsing tap below adds no log entry.
        assertEquals("more_history_click result=3", logs().last())
        val expandedLogs = logs().size
        toggle().tap()
        assertEquals(listOf("c3", "d4", "More history"), texts().take(3))
        assertEquals(expandedLogs, logs().size)
        // Clearing the history empties it, and the trending section comes back to the top.
        text("Clear history").tap()
        assertEquals("Trending searches", texts().first())
    }

    /**
     * Typing "PIA" lists three titles containing piano in lower case, so matching ignores case.
     */
    @Test fun typedTextShowsAssociateTextsToFillSearchOrAskAbout() {
        open()
        page.box.setText("PIA")
        settle()
        val piano = listOf("Piano cover of a rainy night song", "Guitar and piano duet", "Learn piano chords in ten minutes")
        assertEquals(piano, texts().take(3))
        (text(piano[2]).parent as View).performLongClick()
        assertEquals(piano[2], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        assertFalse(logs().any { it.startsWith("search ") })
        (text(piano[1]).parent as View).findViewById<View>(R.id.iv_fill).tap()
        assertEquals(piano[1], page.box.text.toString())
        (text(piano[1]).parent as View).tap()
        assertEquals("search key=${piano[1]} from=associate", logs().last { it.startsWith("search ") })
        assertTrue("You may like" in texts())
    }

    /**
     * The whole link text is underlined. Its row starts VOPWActivity with a key_url extra ending
     * in help/search, and the built page's WebView loads exactly that URL.
     */
    @Test fun helpLinkIsUnderlinedAndOpensTheHelpPage() {
        open()
        val link = text("Search help")
        val spans = (link.text as android.text.Spanned).getSpans(0, link.length(), android.text.style.UnderlineSpan::class.java)
        assertEquals(listOf(0 to link.length()), spans.map { (link.text as android.text.Spanned).let { t -> t.getSpanStart(it) to t.getSpanEnd(it) } })
        (link.parent as View).tap()
        val web = shadowOf(page).nextStartedActivity
        assertEquals(VOPWActivity::class.java.name, web.component!!.className)
        val help = web.getStringExtra("key_url")!!
        assertTrue(help.endsWith("help/search"))
        val webPage = Robolectric.buildActivity(VOPWActivity::class.java, web).setup().get()
        assertEquals(help, shadowOf(webPage.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl)
    }
}
