/*
 * Holds per-fragment detail-page state that several controllers read and write. The companion map
 * gives every caller the same instance for a given Fragment and creates it on the first request,
 * so state set by one controller is seen by the others. Mutable fields such as player, queue and
 * videoUrl are set from outside. buildRequest and requestInfo derive their values from these
 * fields on each call, and the view models and PageContext live as long as the component.
 */
package nq0

import androidx.fragment.app.Fragment
import app.detail.sidebar.PlaylistPanel
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.module.video_play_detail_impl.catapult.SideFillerManager
import com.ixvonex.module.video_play_detail_impl.page.VideoDetailViewModel
import detailad.AdStateHolder
import detailad.PlayerViewModel
import detailad.VideoViewModel
import ix0.PlayRequest
import nx0.Player
import player.PlayerManager
import queue.PlayQueue
import java.util.WeakHashMap

/**
 * The state of one video detail page, shared by its controllers: the video, its queue, the player and the page's
 * view models. Each page ([host]) has one, found again with [of].
 */
class VideoDetailComponent<B>(val host: Fragment) {
    sealed class UiState {
        class Ready(val video: IBusinessVideoDetail?) : UiState()
    }

    /** The queue position that the lock-screen dialog shows. */
    class RequestInfo(val item: Player.PlayingItem?, val index: Int, val size: Int)

    /** A launch that waits for the player to take it. */
    class Store {
        var pending: PlayRequest? = null

        fun clear() {
            pending = null
        }
    }

    class LiveInfo(val liveChatEnabled: Boolean)

    class PageContext {
        private val manager = SideFillerManager()

        fun sideFillerManager() = manager
    }

    var player: Player? = null
    var videoDetail: IBusinessVideoDetail? = null
    var queue: PlayQueue? = null
    var videoUrl: String = ""
    var serviceId = 0
    /** 3 = opened from shorts. */
    var sourceType = 0
    var playFrom = ""
    val store = Store()
    /**
     * Reassign this to change what a panel click does. The private panel below forwards each click
     * to whatever listener this field holds at click time.
     */
    var playlistListener: PlaylistPanel.PlaylistPanelListener = object : PlaylistPanel.PlaylistPanelListener {
        override fun onPanelClick() {}
    }
    private val playlist = PlaylistPanel(object : PlaylistPanel.PlaylistPanelListener {
        override fun onPanelClick() = playlistListener.onPanelClick()
    })
    private val viewModel = VideoDetailViewModel()
    private val pageContext = PageContext()
    private val adStateHolder = AdStateHolder()
    private val playerViewModel = PlayerViewModel()
    private val videoViewModel = VideoViewModel()

    /**
     * Rebuilt on every read. It is null without a queue, and its item is null when the queue has
     * no current item.
     */
    val requestInfo: RequestInfo?
        get() = queue?.let { RequestInfo(it.currentItem()?.let { item -> Player.PlayingItem(item) }, it.getIndex(), it.getCount()) }

    /**
     * Null when videoUrl is empty, and store.pending is then left as it was. Otherwise the new
     * request is also left in store.pending for the player to take.
     */
    fun buildRequest(): PlayRequest? = videoUrl.takeIf { it.isNotEmpty() }?.let { PlayRequest(serviceId, it, queue) }
        ?.also { store.pending = it }

    /** Before another player takes the video over: this page's player stops being the active one. */
    fun prepareSwitch() {
        player?.setActive(false)
    }

    fun currentVideo() = videoDetail

    fun videoDetail() = videoDetail

    fun playQueue() = queue

    /**
     * Null unless the video is known and live.
     */
    fun liveInfo() = videoDetail?.takeIf { it.isLive }?.let { LiveInfo(true) }

    fun playlistInfo() = playlist

    fun player() = player

    fun viewModel() = viewModel

    fun pageContext() = pageContext

    fun adStateHolder() = adStateHolder

    fun playerViewModel() = playerViewModel

    fun videoViewModel() = videoViewModel

    fun playbackInfo() = PlayerManager.getPlaybackInfo()

    companion object {
        private val components = WeakHashMap<Fragment, VideoDetailComponent<*>>()

        // The cast is unchecked because B is erased, so every B for one fragment gets the same
        // object.
        @Suppress("UNCHECKED_CAST")
        fun <B> of(host: Fragment): VideoDetailComponent<B> =
            components.getOrPut(host) { VideoDetailComponent<B>(host) } as VideoDetailComponent<B>
    }
}
