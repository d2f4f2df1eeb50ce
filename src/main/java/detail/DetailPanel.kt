/*
 * Keeps a weak reference to one player holder view and shows detail pages in it. attach stores the
 * holder and starts collecting app events on the activity's lifecycle scope. Video and playlist
 * requests become a Show, which is applied only once the activity is resumed and only if the
 * holder belongs to that activity's window. collapse hides the holder and removes its fragment;
 * detach forgets the holder.
 */
package detail

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import app.videodetail.VideoDetailPage
import com.ixvonex.extractor.host.host_interface.ytb_data.IDataService
import events.EventBus
import events.PlaylistEvent
import helper.SiteVideoDetail
import kotlinx.coroutines.launch
import playlist.PlaylistQueue
import site.VideoSite
import urls.queryParam
import videodetail.VideoDetailNavigator
import java.lang.ref.WeakReference

/** The video detail / player panel over the main page, shown in the page's player holder. */
object DetailPanel {
    private var holder: WeakReference<View>? = null

    class Controller {
        /** Without an attached holder the panel takes no part in navigation. */
        fun isDisabled(): Boolean = holder?.get() == null
    }

    private val controller = Controller()

    fun controller() = controller

    fun holder(): View? = holder?.get()

    /**
     * Shows the holder; while [activity] lives, each video it is asked to open, and the first video of each playlist
     * it is asked to open, is put in the holder as its detail page, once the activity is in front.
     */
    fun attach(activity: Activity, holder: View?) {
        // A null holder clears the reference, which makes Controller.isDisabled report true.
        this.holder = holder?.let { WeakReference(it) }
        holder?.visibility = View.VISIBLE
        // A non-fragment activity still gets its holder shown, but no events are collected for it.
        val host = activity as? FragmentActivity ?: return
        // The collector stops with the activity's lifecycle scope, when the activity is destroyed.
        host.lifecycleScope.launch {
            EventBus.events().collect { event ->
                val show = when (event) {
                    is VideoDetailNavigator.Show -> event
                    is PlaylistEvent -> playlistShow(host, event)
                    else -> null
                } ?: return@collect
                host.lifecycle.whenResumed { show(host, show) }
            }
        }
    }

    /** The detail of the first video of the playlist whose address [request] names, with the playlist as its queue. */
    private fun playlistShow(host: FragmentActivity, request: PlaylistEvent): VideoDetailNavigator.Show? {
        // Returns null when the URL has no "list" parameter or the site knows no such playlist.
        val playlist = request.url.queryParam("list")?.let { VideoSite.playlist(it) } ?: return null
        // Ids the site cannot resolve are dropped, so the queue may be shorter than the playlist.
        val items = playlist.videoIds.mapNotNull { id -> VideoSite.video(id)?.let { SiteVideoDetail(it).toQueueItem() } }
        val first = items.firstOrNull() ?: return null
        return VideoDetailNavigator.Show(host.supportFragmentManager, 0, IDataService.support.getVideoUrlById(first.getId()),
            first.title, first.thumbnail, true, PlaylistQueue(items, 0, playlist.title, playlist.channelName), true, request.transmit)
    }

    private fun show(activity: FragmentActivity, show: VideoDetailNavigator.Show) {
        // Only the activity whose holder is attached puts the page in it.
        val holder = holder()?.takeIf { it.rootView === activity.window.decorView } ?: return
        // Committing after state is saved would throw, so the request is dropped instead.
        if (activity.supportFragmentManager.isStateSaved) return
        holder.visibility = View.VISIBLE
        activity.supportFragmentManager.beginTransaction().replace(holder.id, VideoDetailPage.newInstance(show)).commitNow()
    }

    fun detach(holder: View?) {
        // Only the current holder is cleared, so detaching an older view leaves a newer one
        // attached.
        if (this.holder?.get() === holder) this.holder = null
    }

    /** Folds the panel away, and closes the page it shows. */
    fun collapse() {
        val holder = holder?.get() ?: return
        holder.visibility = View.GONE
        val fm = (holder.context as? FragmentActivity)?.supportFragmentManager ?: return
        // The holder is hidden even when its fragment cannot be removed because state is saved.
        fm.findFragmentById(holder.id)?.takeUnless { fm.isStateSaved }?.let { fm.beginTransaction().remove(it).commitNow() }
    }
}
