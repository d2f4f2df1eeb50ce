/*
 * Checks that video and mix rows bind the expected texts and send a tap either to the supplied
 * listener or, when there is none or it returns false, to a default action posted on EventBus. A
 * collector started at construction appends every bus event to events, and stop cancels it after
 * each test. show swaps the activity content for a fresh one-row list and runs the main looper so
 * the row is bound before it is returned.
 */
package app.feed.items

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mix.list.MixBigItem
import app.mix.list.MixSmallItem
import app.mix.list.MixTwoColumnItem
import bean.MixesBean
import bean.VideoBean
import click.ClickTarget
import click.MixesPosition
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.page.list_business_impl.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.ChannelEvent
import events.EventBus
import events.PlaylistEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import music.MusicIcon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scene.Scene
import site.VideoSite
import tracking.TrackingHelper
import trendinglist.SiteBusinessVideo
import trendinglist.toMixesBean
import videodetail.VideoDetailNavigator

@RunWith(RobolectricTestRunner::class)
class FeedRowsTest {
    /**
     * Both the collector and the events helper lock on this list.
     */
    private val events = mutableListOf<Any>()
    /**
     * Unconfined runs the coroutine at once in the constructing thread up to its first suspension,
     * so collecting starts before the test body runs.
     */
    private val job = GlobalScope.launch(Dispatchers.Unconfined) { EventBus.events().collect { synchronized(events) { events += it } } }
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val transmit = TrackingHelper.create("test")

    @After fun stop() = job.cancel()

    private fun show(item: Item<*>): View {
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = GroupAdapter<GroupieViewHolder>().apply { update(listOf(item)) }
        }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        // The list holds one item, so child 0 is its row.
        return list.getChildAt(0)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Copies the matching events under the lock, so assertions read a stable list.
     */
    private inline fun <reified T> events() = synchronized(events) { events.filterIsInstance<T>() }

    @Test fun videoRowsShowTheVideoAndTapsGoToTheListenerOrTheDefault() {
        // The expected title, channel and duration below are those of the "v01" entry.
        val video = VideoBean(SiteBusinessVideo(VideoSite.video("v01")!!))
        val taps = mutableListOf<ClickTarget>()
        // Records the target and returns true; taps it handles post no default event, so the
        // events checked later come only from the taps after it.
        val take = { target: ClickTarget, _: View, _: VideoBean, _: Int, _: ILanvoTixTransmit -> taps += target; true }
        val rows = listOf(BigVideoItem(video, Scene.Trending, transmit, false, MusicIcon.MUSIC, take),
            SmallVideoItem(video, Scene.Trending, transmit, take), SmallVideoMoreItem(video, Scene.Trending, transmit, take),
            TwoColumnVideoItem(video, Scene.Trending, transmit, take), SlideRowItem(video, Scene.Trending, transmit, take))
        for (row in rows) {
            val view = show(row)
            assertEquals(listOf("Funny cat meets a cucumber", "Daily Paws", "3:05"),
                listOf(view.text(R.id.tv_title), view.text(R.id.tv_channel), view.text(R.id.tv_duration)))
            view.performClick()
        }
        // The music icon on the big row reports MusicEntrance instead of Item.
        show(rows[0]).findViewById<View>(R.id.iv_music).performClick()
        assertEquals(List(rows.size) { ClickTarget.Item } + ClickTarget.MusicEntrance, taps)

        // With MusicIcon.NONE the icon is hidden; with no listener the body tap posts a
        // VideoDetailNavigator.Show and the avatar tap posts a ChannelEvent with id "UC1".
        val big = show(BigVideoItem(video, Scene.Trending, transmit, false, MusicIcon.NONE, null))
        assertEquals(View.GONE, big.findViewById<View>(R.id.iv_music).visibility)
        big.performClick()
        big.findViewById<View>(R.id.iv_avatar).performClick()
        // A listener that returns false falls back to the default too, giving the second Show
        // event.
        show(SmallVideoItem(video, Scene.Trending, transmit) { _, _, _, _, _ -> false }).performClick()
        assertEquals(listOf(video.url, video.url), events<VideoDetailNavigator.Show>().map { it.url })
        assertEquals("UC1", events<ChannelEvent>().single().id)
    }

    @Test fun mixRowsShowTheMixAndTapsGoToTheListenerOrOpenTheMix() {
        val mix = VideoSite.mixes("trending").first().toMixesBean()
        val taps = mutableListOf<MixesPosition>()
        val take = { position: MixesPosition, _: View, _: MixesBean, _: Int, _: ILanvoTixTransmit? -> taps += position; true }
        val rows = listOf(MixBigItem(mix, Scene.Trending, transmit, MusicIcon.MUSIC, take),
            MixSmallItem(mix, Scene.Trending, transmit, take), MixTwoColumnItem(mix, Scene.Trending, transmit, take))
        // MixesCardItem is shown and tapped with the others but takes no listener, so taps counts
        // only the three rows.
        for (row in rows + MixesCardItem(mix)) {
            val view = show(row)
            assertEquals(mix.title, view.text(R.id.tv_title))
            view.performClick()
        }
        assertEquals(List(rows.size) { MixesPosition.Item }, taps)
        show(MixSmallItem(mix, Scene.Trending, transmit, null)).performClick()
        // single() also proves that neither the handled taps nor the MixesCardItem tap posted a
        // PlaylistEvent.
        assertEquals(mix.url, events<PlaylistEvent>().single().url)
    }
}
