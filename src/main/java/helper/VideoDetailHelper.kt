/*
 * Builds the detail page's sidebar list in a fragment's RecyclerView and keeps it in step with the
 * video shown. bindDetail is the only path to the rows: it records the video, puts the shared
 * adapter on the list when first needed and replaces the rows. update, reload and subscription
 * events all come back through it. Subscribe state lives in a map filled only by channel events
 * from the bus, so a tap emits an event and the row changes once that event returns. Call release
 * when the view goes away.
 */
package helper

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.detail.sidebar.ChannelSectionItem
import app.detail.sidebar.PlayerActionsItem
import app.detail.sidebar.PlaylistPanel
import app.detail.sidebar.RelatedVideoItem
import app.videodetail.ChannelController
import app.videodetail.ChannelFilteredFlow
import channel.ChannelEvent
import com.ixvonex.buried_point_interface.transmit.LanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.module.video_play_detail_impl.R
import com.ixvonex.module.video_play_detail_impl.catapult.SideFillerManager
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import events.EventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import queue.PlayQueue
import settings.ThemeSettings
import site.VideoSite
import music.MusicIcon

/**
 * Lists the detail page's sidebar rows for the video shown: its channel with the subscribe state, the player
 * actions, and the related videos from the video site; and the playlist panel for a playlist's video.
 */
class VideoDetailHelper(private val host: Fragment) {
    /** What the page does with the rows' taps. */
    interface Listener : PlayerActionsItem.ActionListener {
        fun onRelatedVideo(video: IBusinessVideo)
        fun onChannel(video: IBusinessVideoDetail)
    }

    /** The page, which hears of the rows' taps. */
    private val listener: Listener? get() = host as? Listener
    /**
     * One adapter for the helper's whole life; bindDetail installs it on the list and swaps its
     * rows.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Holds the detail last bound, even when no list was found; channelController and the
     * subscription rebinds read it.
     */
    private var video: IBusinessVideoDetail? = null
    /**
     * Maps channel id to subscribed and is filled only from channel events; a missing id counts as
     * not subscribed.
     */
    private var subscribed = mutableMapOf<String, Boolean>()
    private var sideFiller: SideFillerManager? = null
    private var pending: Job? = null
    private var channelEvents: Job? = null
    /**
     * The lambda reads video on every call, so the controller always follows whichever detail is
     * bound now.
     */
    val channelController = ChannelController { video }

    /**
     * Returns null before the fragment's view exists or after it is gone, and callers then do
     * nothing.
     */
    private fun list(): RecyclerView? = host.view?.findViewById(R.id.detail_list)

    fun attachSideFiller(manager: SideFillerManager) {
        sideFiller = manager
    }

    fun onContentShown(queue: PlayQueue?, content: IBusinessVideoDetail?) = bindDetail(queue, content, false)

    fun bindDetail(queue: PlayQueue?, detail: IBusinessVideoDetail?, fromPartialUpdate: Boolean) {
        // Stored before the list check, so a detail given while there is no view is still used by
        // the next rebind.
        video = detail
        val list = list() ?: return
        // A new view's list has a different adapter, so the setup and the subscription listener
        // run again for it.
        if (list.adapter !== adapter) {
            list.layoutManager = LinearLayoutManager(list.context)
            list.adapter = adapter
            listenToSubscriptions()
        }
        // A null detail empties the list and returns before any rows are built.
        adapter.update(rows(detail ?: return adapter.update(emptyList())))
    }

    fun update(queue: PlayQueue?, detail: IBusinessVideoDetail?, fromPartialUpdate: Boolean, panel: PlaylistPanel) {
        panel.updateFromItem(queue)
        // A partial update for the same video id only refreshes the panel, while a new id or a
        // full update rebuilds the rows. Two null ids count as the same video.
        if (detail?.id != video?.id || !fromPartialUpdate) bindDetail(queue, detail, fromPartialUpdate)
    }

    fun reload(queue: PlayQueue?, detail: IBusinessVideoDetail?) {
        // Asks the video site for the current version by id; if the site has none, the given
        // detail is bound as it is.
        val fresh = detail?.let { VideoSite.video(it.id) }?.let { SiteVideoDetail(it) } ?: detail
        bindDetail(queue, fresh, false)
    }

    /**
     * Seeking only refreshes the playlist panel and leaves the rows unchanged.
     */
    fun onSeek(queue: PlayQueue?, detail: IBusinessVideoDetail?, previousPosition: Int, immediately: Boolean, panel: PlaylistPanel) =
        panel.updateFromItem(queue)

    /**
     * Returns the rows in this order: the channel section, the player actions, then the related
     * videos.
     */
    private fun rows(detail: IBusinessVideoDetail): List<Item<*>> {
        val listener = listener
        val dark = ThemeSettings.get().isDarkMode
        val channel = ChannelSectionItem(
            detail.title, detail.channelName, VideoSite.channel(detail.channelId)?.avatar, isSubscribed(detail.channelId),
            true, dark, detail.channelId.isNotEmpty(), listener = object : ChannelSectionItem.ChannelSectionListener {
                override fun onChannelClick(channelId: Boolean) {
                    listener?.onChannel(detail)
                }

                override fun onSubscribeClick(channelId: Boolean, source: String) {
                    // Emits the opposite of the stored state; the row flips only when the event
                    // comes back through listenToSubscriptions and triggers a rebind.
                    EventBus.events().tryEmit(ChannelEvent(detail.channelId, !isSubscribed(detail.channelId)))
                }
            })
        // Without a Listener host there is no actions row, because the row reports its taps to the
        // host.
        val actions = listener?.let {
            PlayerActionsItem(true, detail.isLive, true, null, dark, false, true, true, true, false, false, 0, true, true,
                MusicIcon.BACKGROUND, it)
        }
        // One transmit, from "video_detail", is shared by every related row.
        val transmit = LanvoTixTransmit().apply { setFrom("video_detail") }
        // Drops the shown video if the site lists it as related to itself.
        val related = VideoSite.related(detail.id).items.filter { it.id != detail.id }.map {
            RelatedVideoItem(SiteVideoDetail(it), object : RelatedVideoItem.RelatedVideoListener {
                override fun onItemTap(video: IBusinessVideo, transmit: com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit) {
                    listener?.onRelatedVideo(video)
                }

                override fun onItemLongClick(video: IBusinessVideo, transmit: com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit) {}
            }, transmit)
        }
        // listOfNotNull drops the missing actions row, and the related rows follow after it.
        return listOfNotNull(channel, actions) + related
    }

    fun isSubscribed(channelId: String) = subscribed[channelId] == true

    /** Subscribe events of the shown video's channel change its row; others pass it by. */
    private fun listenToSubscriptions() {
        // Tied to the view's lifecycle, so collection ends with the view; the job is kept so
        // release can cancel it.
        channelEvents = host.viewLifecycleOwner.lifecycleScope.launch {
            ChannelFilteredFlow(EventBus.events().filterIsInstance<ChannelEvent>(), channelController).collect {
                // Stores the new state, then rebinds the current video as a partial update with no
                // queue.
                subscribed[it.channelId] = it.subscribed
                bindDetail(null, video, true)
            }
        }
    }

    fun showPanel(url: String, video: IBusinessVideoDetail?, autoPlay: Boolean) {
        // Shows the list; hidePanel takes it out of the layout again.
        list()?.visibility = View.VISIBLE
    }

    fun hidePanel() {
        list()?.visibility = View.GONE
    }

    /** Back closes the side panel shown over the page, if any. */
    fun handleBack(): Boolean {
        // Only a fragment in the child container R.id.side_panel counts; with none, false tells
        // the caller that back was not handled.
        val side = host.childFragmentManager.findFragmentById(R.id.side_panel) ?: return false
        // Removed at once, so it is gone by the time true is returned; allowing state loss stops
        // this from throwing after state is saved.
        host.childFragmentManager.beginTransaction().remove(side).commitNowAllowingStateLoss()
        return true
    }

    fun cancelPending() {
        pending?.cancel()
        pending = null
    }

    fun reset() {
        // Empties the rows only; the bound video and the subscription listener stay.
        adapter.update(emptyList())
    }

    fun release() {
        // Stops the subscription collector and forgets the video; the adapter and the subscribe
        // map remain.
        cancelPending()
        channelEvents?.cancel()
        video = null
    }
}
