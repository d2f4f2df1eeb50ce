/*
 * Builds the video detail screen as a fragment that owns three controllers, made in onCreate and
 * handed the view binding once the view exists. onViewCreated also builds the player container and
 * a player that is registered with the shared PlayerServiceHolder, and wires view-model actions
 * and buttons. Then open resolves the video from the url argument, reuses or builds a queue and
 * starts playback through PlayerManager. Row callbacks go to the controllers, the share chooser,
 * the sign-in prompt or the event bus. onDestroyView unwinds this: page exit, release, closing the
 * player in the holder, releasing the container and closing the sheet tracker.
 */
package app.videodetail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.Fragment
import analytics.EventLogger
import analytics.PlayerUiAnalytics
import app.player.container.PlayerContainer
import app.player.overlay.OverlayViewModel
import app.player.overlay.PlayerServiceHolder
import backpress.BackPressable
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.buried_point_interface.transmit.LanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.module.video_play_detail_impl.R
import conflict.UiConflictToken
import databinding.VideoDetailBinding
import detail.FloatingLayer
import detail.VideoDetailComponent
import events.ChannelEvent
import events.EventBus
import events.QueueOpened
import helper.SiteVideoDetail
import helper.VideoDetailHelper
import login.LoginManager
import mf0.PlayerEntryPoint
import moreoptions.MoreOptionsFragment
import player.PlayerManager
import playback.DetailType
import queue.PlayQueue
import scrub.Scrubber
import side.SideHost
import site.VideoSite
import videodetail.VideoDetailNavigator
import music.MusicIcon

/**
 * The video detail page: plays the video in the player container with its overlay, lists the sidebar rows, and
 * runs the detail, player and ad controllers along its life.
 */
class VideoDetailPage : Fragment(), BackPressable, FloatingLayer<VideoDetailBinding>, VideoDetailHelper.Listener,
    SideHost {
    /**
     * Resolved again through nq0.VideoDetailComponent.of on every access; this field caches
     * nothing.
     */
    private val component get() = nq0.VideoDetailComponent.of<VideoDetailBinding>(this)
    /**
     * Set once in onCreate; reading it before then throws.
     */
    lateinit var detailController: VideoDetailController
        private set
    lateinit var playerController: VideoDetailPlayerController
        private set
    private lateinit var adDelegate: VideoDetailAdDelegate
    /**
     * Null until onViewCreated builds it; onDestroyView releases it only if it was built.
     */
    private var container: PlayerContainer? = null
    /** The queue the video was opened in, if any (a playlist's). */
    private var givenQueue: PlayQueue? = null
    /**
     * Read afresh from the arguments on each access. When no transmit is stored there, each read
     * makes a new LanvoTixTransmit, so values set on one read are not seen by the next.
     */
    private val transmit: ILanvoTixTransmit
        get() = arguments?.getSerializable(ARG_TRANSMIT) as? ILanvoTixTransmit ?: LanvoTixTransmit()

    /**
     * Null before the view exists and after it is destroyed, because view is null then.
     */
    override fun floatingPanel(): ViewGroup? = view?.findViewById(R.id.floating_panel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three controllers must exist before onViewCreated hands them the binding.
        detailController = VideoDetailController(TAG, this, this).apply { onInit() }
        playerController = VideoDetailPlayerController(TAG, this).apply { onCreate() }
        adDelegate = VideoDetailAdDelegate(TAG, this).apply { onCreate() }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.video_detail_page, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // One conflict token is made for each view and shared by all three controllers.
        val binding = VideoDetailBinding.bind(view)
        val token = UiConflictToken()
        // Paired with the close in onDestroyView.
        sheetstate.DetailSheetTracker.open()
        detailController.onBindingCreated(binding)
        playerController.onBindingCreated(binding)
        detailController.onViewReady(binding, token)
        playerController.onBindingReady(binding, token)
        adDelegate.onViewCreated(binding, token)
        val holder = view.findViewById<ViewGroup>(R.id.player_holder)
        // The scrub and gesture callbacks are this page's own objects below, so drags and double
        // taps act on PlayerManager's controller.
        container = PlayerContainer(requireContext(), PlayerManager, PlayerUiAnalytics(), scrubs, gestures, null).also { it.attachTo(holder) }
        // The same player is stored on the component and opened in the shared holder, so
        // onDestroyView can find it on the component to close it.
        val player = nx0.Player(holder)
        component.player = player
        PlayerServiceHolder.get().open(player)
        val overlay = OverlayViewModel(overlayListener).apply { attach(binding, view.findViewById<ViewStub>(R.id.overlay_stub), viewLifecycleOwner) }
        // Observing with viewLifecycleOwner ties these observers to this view, so a recreated view
        // does not stack a second set.
        component.viewModel().actions.observe(viewLifecycleOwner) { detailController.onUiAction(it) }
        // Only action 0 pauses the player, with reason paused_ad; any other value is ignored.
        component.playerViewModel().actions.observe(viewLifecycleOwner) { if (it == 0) player.pauseWithReason(false, "paused_ad") }
        view.findViewById<View>(R.id.detail_timer).setOnClickListener { playerController.showOptionsMenu(it, transmit) }
        view.findViewById<View>(R.id.detail_more).setOnClickListener { showMoreOptions() }
        component.playlistInfo().bindStub(view.findViewById(R.id.stub_playlist), view.findViewById(R.id.playlist_shadow), false, viewLifecycleOwner)
        // Runs last, after the controllers and the overlay are wired, so the events and state it
        // pushes reach listeners already in place.
        open(overlay)
    }

    /** Loads the video of the page's address from the video site and plays it, in its queue when it came in one. */
    private fun open(overlay: OverlayViewModel) {
        // A missing url argument becomes empty instead of failing.
        val url = requireArguments().getString(ARG_URL).orEmpty()
        // For a url ending in watch?v=abc&t=5, the text after v= is abc&t=5, and cutting at &
        // leaves abc. A url ending in /shorts/xyz has no v=, so it falls back to the part after
        // the last slash, xyz.
        val id = url.substringAfter("v=", url.substringAfterLast('/')).substringBefore('&')
        // Null when the site returns no video; otherwise the video is wrapped as SiteVideoDetail.
        val detail: IBusinessVideoDetail? = VideoSite.video(id)?.let { SiteVideoDetail(it) }
        // A queue passed in through newInstance wins. Otherwise a one-item queue is built from the
        // loaded video, and with neither the queue is null. The cast holds because detail is only
        // made as SiteVideoDetail just above.
        val queue = givenQueue ?: detail?.let { PlayQueue(listOf((it as SiteVideoDetail).toQueueItem())) }
        component.apply {
            videoUrl = url
            videoDetail = detail
            this.queue = queue
            // An absent from value becomes empty.
            playFrom = transmit.getFrom().orEmpty()
            videoViewModel().setVideo(detail)
        }
        // Without a queue nothing plays, but the controllers below are still told of the detail,
        // even when it is null.
        if (queue != null) {
            PlayerManager.playQueue(queue, PlayerManager.createBundle(DetailType.VIDEO), transmit)
            overlay.onPlaybackEvent(QueueOpened(queue))
            component.playerViewModel().setPlayState(1)
        }
        // Both controllers get the new state whether or not a video was found; onPageEnter comes
        // after all of it.
        detailController.onVideoDetailChanged(queue, detail, false)
        detailController.onDetailUpdated(queue, detail, false, component.playlistInfo())
        detailController.onUiStateChanged(VideoDetailComponent.UiState.Content(detail))
        playerController.onUiStateChanged(nq0.VideoDetailComponent.UiState.Ready(detail))
        detailController.onPageEnter(true)
    }

    private fun showMoreOptions() {
        // The close callback removes whatever fragment sits in side_panel, which takes these
        // options off screen.
        val options = MoreOptionsFragment.newInstance(true) {
            childFragmentManager.findFragmentById(R.id.side_panel)?.let { childFragmentManager.beginTransaction().remove(it).commit() }
        }
        // replace drops any fragment already in side_panel, so only one options panel is shown at
        // a time.
        childFragmentManager.beginTransaction().replace(R.id.side_panel, options).commit()
    }

    /** The side panel's close button asks the options shown there to close. */
    override fun onClose() {
        (childFragmentManager.findFragmentById(R.id.side_panel) as? MoreOptionsFragment)?.vm?.closeRequest?.value = true
    }

    /**
     * Whether a back press is consumed is left entirely to the detail controller.
     */
    override fun handleBackPressed(): Boolean = detailController.onBackPressed()

    override fun onResume() {
        super.onResume()
        // The ad delegate resumes before the player controller.
        adDelegate.onResume()
        playerController.onHostResume()
    }

    override fun onPause() {
        // Paused before super, the reverse of onResume's order.
        adDelegate.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Teardown runs before super.onDestroyView, while the controllers still hold the view.
        detailController.onPageExit()
        detailController.onRelease()
        playerController.onHostDetach()
        // The holder clears its session only if this page's player is still the current one there.
        component.player?.let { PlayerServiceHolder.get().close(it) }
        // Skipped when onViewCreated never built a container.
        container?.release()
        sheetstate.DetailSheetTracker.close()
        super.onDestroyView()
    }

    /**
     * Opens the related video as a new detail page through the parent fragment manager, passing
     * transmit.cloneAll() instead of this page's transmit.
     */
    override fun onRelatedVideo(video: IBusinessVideo) =
        VideoDetailNavigator.show(parentFragmentManager, 0, video.url, video.title, video.thumbnailUrl.orEmpty(), true, null, false, transmit.cloneAll())
    override fun onChannel(video: IBusinessVideoDetail) {
        // The channel page is reached through the event bus, as ChannelNavigator also does, not by
        // navigating directly.
        EventBus.events().tryEmit(ChannelEvent(transmit.cloneAll(), video.channelId, video.channelUrl, video.channelName))
    }
    /**
     * Like, dislike, add-to, report and block all go through account: they log, and while signed
     * out they ask for sign-in.
     */
    override fun onLike(fullscreen: Boolean) = account("like")
    override fun onDislike(fullscreen: Boolean) = account("dislike")
    /**
     * The fullscreen and openCommentList flags are not used; comments load for the current detail
     * with no request id.
     */
    override fun onComment(fullscreen: Boolean, openCommentList: Boolean) = detailController.loadComments(component.videoDetail, null)
    override fun onMusicMode(icon: MusicIcon) = playerController.openBackgroundPlayer()
    override fun onAddTo() = account("add_to")
    override fun onReport() = account("report")
    /**
     * Live chat is requested as a view-model action with the source "button".
     */
    override fun onLiveChat() = component.viewModel().sendAction(
        com.ixvonex.module.video_play_detail_impl.page.VideoDetailViewModel.UiAction.OpenLiveChat("button"))
    override fun onPopup() = playerController.openPlayerMode(PlayerEntryPoint.Entry.BUTTON)
    override fun onBackground() = playerController.openBackgroundPlayer()
    override fun onShare() {
        // The log comes first, so a share tap is counted even when no video is loaded. The chooser
        // then gets the title as subject and "title url" as text.
        log("share")
        val video = component.videoDetail ?: return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, video.title)
            .putExtra(Intent.EXTRA_TEXT, "${video.title} ${video.url}")
        startActivity(Intent.createChooser(send, video.title))
    }
    override fun onBlock() = account("block")

    /** Acts on the viewer's account: asks to sign in while signed out; the site's account calls are not rebuilt. */
    private fun account(action: String) {
        log(action)
        // The action name is also handed to the sign-in request.
        if (!LoginManager.isLoggedIn()) LoginManager.requestLogin(requireActivity(), action)
    }

    /**
     * Logs an empty id when no video is loaded.
     */
    private fun log(action: String) = EventLogger.log("video_detail_action", "action" to action, "id" to component.videoDetail?.id.orEmpty())

    /**
     * These listeners are fields, set up when the page is constructed, so they already exist when
     * onViewCreated passes them to the overlay and the container.
     */
    private val overlayListener = object : OverlayViewModel.Listener {
        override fun onOverlayLongPress() {}
        override fun onNextClick() {
            PlayerManager.getController()?.next()
        }
        override fun onQueueClick() {}
        override fun onVideoDetailClick() {}
        override fun onPlayPauseClick() {
            // A player that can pause is playing, so it gets setPlaying(false); otherwise it gets
            // setPlaying(true).
            component.player?.let { it.setPlaying(!it.canPause()) }
        }
    }

    private val scrubs = object : Scrubber.OnScrubListener {
        override fun onScrubStart() {}
        override fun onScrub(position: Long) {}
        override fun onScrubStop(position: Long) {
            // Only the final position seeks; the start of a drag and the moves during it do
            // nothing.
            PlayerManager.getController()?.seekTo(position)
        }
    }

    private val gestures = object : PlayerContainer.GestureCallback {
        // Seeks relative to the current position, so at 30000 ms a right double tap goes to 40000
        // and a left one to 20000. With no controller nothing happens.
        private fun seekBy(ms: Long) = PlayerManager.getController()?.let { it.seekTo(it.player.position() + ms) }
        // Level and speed are fixed at 0.5 and 1, and any adjustment is ignored.
        override fun currentLevel() = 0.5f
        override fun onDoubleTapRight() { seekBy(10_000) }
        // A centre double tap toggles play the same way as the overlay's button.
        override fun onDoubleTapCenter() = overlayListener.onPlayPauseClick()
        override fun onDoubleTapLeft() { seekBy(-10_000) }
        override fun onSingleTap(controlsShown: Boolean) {}
        override fun adjustLevel(value: Float) {}
        override fun currentSpeed() = 1f
        override fun onSpeedChanged(f: Float, isFastForward: Boolean) {}
    }

    companion object {
        const val TAG = "VideoDetail"
        const val ARG_URL = "url"
        const val ARG_TITLE = "title"
        const val ARG_TRANSMIT = "transmit"

        fun newInstance(show: VideoDetailNavigator.Show) = VideoDetailPage().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, show.url)
                putString(ARG_TITLE, show.title)
                putSerializable(ARG_TRANSMIT, show.transmit)
            }
            // Only a PlayQueue is kept; any other queue type leaves givenQueue null, and open then
            // builds a one-item queue.
            givenQueue = show.queue as? PlayQueue
        }
    }
}
