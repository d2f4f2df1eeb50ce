/*
 * Acts as the process-wide entry point for playback: PlayerManager keeps the current PlayerSession
 * in sessionState, and queries and commands reach the player through getDirector(), which reads
 * that session at call time. createSession builds each session around the shared PlaybackStore,
 * with a coordinator that calls back here and a background controller chosen by host; stopScene
 * replaces the session when another host or tag takes over. Init blocks start GlobalScope
 * collectors: playback state and type feed the media session, login/logout and restrict-mode
 * changes reset caches and refresh the player, and EcoMode flows reapply limits when activeState
 * flips. Controller attach and detach hook forwardingListener, which relays engine events to the
 * facade listener.
 */
package player

import android.os.Bundle
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import app.AppContext
import background.BackgroundPlayer
import cache.ChannelsDataCache
import cache.VideoCache
import com.ixvonex.base_impl.init.BaseApp
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode
import com.ixvonex.player.watch.util.audio.AudioQuality
import com.ixvonex.plus.player.LocalMediaPlaybackGuard
import com.ixvonex.plus.vooapp.player.VOPlayer
import core.Player
import detail.DetailRequest
import detail.DetailResult
import dialog.ChoiceDialog
import eco.EcoMode
import engine.PlayerEngineRegistry
import events.PlaybackSignal
import facade.LocalPlayback
import facade.PlayerFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import logging.DebugLog
import media.PlaybackError
import media.ScreenInfo
import mediasession.MediaSessionCallback
import mediasession.MediaSessionManager
import playback.DetailType
import playback.PlaybackEvent
import playback.PlaybackState
import playback.PlaybackStore
import playback.PlayerController
import playback.PlayerDirector
import playback.PlayerEventListener
import playback.PlayerHost
import playinfo.InfoEvent
import playinfo.InfoState
import preload.PreloadManager
import queue.LocalMediaItem
import queue.PlayQueue
import queue.PlayQueueItem
import registry.ModuleRegistry
import report.ReportContext
import report.ReportScene
import restrict.RestrictModeSettings
import scene.Scene
import service.PlaybackService
import settings.PlayerSettings
import startup.StartupTrace
import storage.PlayerCache
import tracking.PlaybackInfo
import tracking.PlaybackStats
import tracking.PlaybackTracker
import userstate.UserEvent
import userstate.UserStateBus
import video.VideoSource

/**
 * Serves callers as the PlayerFacade and the coordinator as its Callback, so controller attach,
 * detach and scene changes are reported back into this object.
 */
object PlayerManager : PlayerFacade, PlaybackCoordinator.Callback {

    /**
     * Within this object it is read only in onControllerAttached, so a new value reaches the
     * engine at the next controller attach.
     */
    var restrictMode = false

    /**
     * PlayerSession.attach reads this when a session is created, so a later change does not reach
     * a session that already exists.
     */
    @JvmField
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * The single facade listener; the current session keeps its own reference, set through
     * setListener and cleared on detach.
     */
    private var listener: PlayerFacade.Listener? = null

    /**
     * Every init-time collector is launched here, so it lives as long as the process and is never
     * cancelled by this object.
     */
    private val globalScope = GlobalScope

    /**
     * Passed to every director built by createSession; the type, state, event, signal and host
     * flows below come from it, so they outlive session replacement.
     */
    private val playbackStore = PlaybackStore()

    /**
     * Cleared by resetPlayback together with the channel and video caches.
     */
    private val preloader = PreloadManager(VideoCache)

    /**
     * Resolved once, when the object is first initialised, from the engine the registry reports as
     * current at that moment.
     */
    val playerClass: Class<in VOPlayer> = PlayerEngineRegistry.current().playerClass()

    private val playerTypeFlow: StateFlow<DetailType?> = playbackStore.typeFlow()

    private val playbackStateFlow: StateFlow<PlaybackState?> = playbackStore.stateFlow()

    private val playbackEventFlow: Flow<PlaybackEvent> = playbackStore.eventFlow()

    val signalFlow: Flow<PlaybackSignal> = playbackStore.signalFlow()

    /**
     * Written by PlayerStateCollector through getInfoState; null means there is no playback state.
     */
    private val _infoState = MutableStateFlow<InfoState?>(null)

    /**
     * Property initialisers run in text order, so _infoState above is already set when
     * getInfoState() is called here.
     */
    private val infoStateFlow: StateFlow<InfoState?> = getInfoState().asStateFlow()

    /**
     * getEventFlow() returns playbackEventFlow, which is declared above and therefore already
     * initialised.
     */
    private val infoEventFlow: Flow<InfoEvent> = getEventFlow().filterIsInstance<InfoEvent>()

    private val cacheLazy = lazy { PlayerCache() }

    /**
     * createSession calls getSettingsManager, so building the first session in sessionState forces
     * this lazy value.
     */
    private val settingsLazy = lazy { PlayerSettings() }

    /**
     * Left and right volumes start at 0.5 and are pushed to the engine only when a controller
     * attaches.
     */
    var volumeLeft = 0.5f

    var volumeRight = 0.5f

    var audioQuality = AudioQuality.NORMAL

    /**
     * True between onControllerAttached and onPlayerDetach; each flip re-runs the EcoMode combines
     * below so limits reach a newly attached player.
     */
    private val activeState = MutableStateFlow(false)

    init {
        // Init blocks and initialisers run in text order, so this trace is logged before the first
        // session is created.
        StartupTrace.tracer().log("Player init")
    }

    /**
     * The first session has no host; it stays until stopScene sees a non-null host or tag that
     * differs from the director's.
     */
    private val sessionState = MutableStateFlow(createSession(null))

    init {
        observeEvents()
        // Main.immediate skips a re-dispatch when already on the main thread; each playback state
        // goes to PlayerStateCollector.
        globalScope.launch(Dispatchers.Main.immediate) {
            getStateFlow().collect(PlayerStateCollector)
        }
        // Only login and logout pass EventFilterFlow; resetPlayback runs on the collector's
        // dispatcher, then refreshPlayer runs on Main.
        EventFilterFlow(UserStateBus.events()).onEach {
            resetPlayback()
            withContext(Dispatchers.Main) {
                refreshPlayer()
            }
        }.launchIn(globalScope)

        // Only a real change of the restrict mode resets the playback
        var oldRestrictMode = RestrictModeSettings.restrictMode().value
        // The previous value is captured once before collection; starting false, emissions true,
        // true, false trigger two resets, one for the first true and one for the final false.
        RestrictModeSettings.restrictMode().changes().onEach { restricted ->
            if (restricted != oldRestrictMode) {
                oldRestrictMode = restricted
                resetPlayback()
                withContext(Dispatchers.Main) {
                    refreshPlayer()
                }
            }
        }.launchIn(globalScope)

        globalScope.launch(Dispatchers.Main.immediate) {
            // Each non-null type sets audio mode on the media session, true only for AUDIO.
            getTypeFlow().collect(AudioModeCollector)
        }
        // The callback object overrides nothing, so the interface's default methods apply.
        MediaSessionManager.setCallback(object : MediaSessionCallback {})
        ModuleRegistry.register(PlayerModule)
        activeState.distinctUntilChangedBy { it }
            .flowOn(Dispatchers.IO)
            .launchIn(globalScope)

        // combine emits once both sources have a value and again when either changes; flowOn(Main)
        // runs this lambda on the main thread, and the safe call skips it with no player.
        combine(EcoMode.limitSizeFlow(), activeState) { _, _ ->
            currentPlayer()?.applySizeLimit()
        }.flowOn(Dispatchers.Main).launchIn(globalScope)

        // The EcoMode flag is passed straight to the player; activeState only triggers the re-run.
        combine(EcoMode.lowBitrateFlow(), activeState) { lowBitrate, _ ->
            currentPlayer()?.setLowBitrate(lowBitrate)
        }.flowOn(Dispatchers.Main).launchIn(globalScope)

        // The resolution limit is set first; the max video size is then the EcoMode size for the
        // current display when limited, or the largest Int on both axes otherwise.
        combine(EcoMode.limitResolutionFlow(), activeState) { limited, _ ->
            currentPlayer()?.setResolutionLimit(EcoMode.resolutionLimit())
            if (limited) {
                val displayMetrics = AppContext.get().resources.displayMetrics
                val size = EcoMode.limitedSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                currentPlayer()?.setMaxVideoSize(size.first, size.second)
            } else {
                currentPlayer()?.setMaxVideoSize(Int.MAX_VALUE, Int.MAX_VALUE)
            }
            // With no current player every safe call above was skipped, which this log records.
            if (currentPlayer() == null) {
                DebugLog.log("Eco limit video failed")
            } else {
                DebugLog.log("Eco limit video succeed")
            }
        }.flowOn(Dispatchers.Main).launchIn(globalScope)

        // Each provider method asks the current player at call time; isSimplified is false when
        // there is no player or its type is not simplified.
        PlayerStatus.setProvider(object : PlayerStatus.Provider {
            override fun isReady(): Boolean {
                return isPlayerReady()
            }

            override fun isPlaying(): Boolean {
                return PlayerManager.isPlaying()
            }

            override fun hasPlayer(): Boolean {
                return hasActivePlayer()
            }

            override fun isSimplified(): Boolean {
                return getType()?.simplified == true
            }
        })
        StartupTrace.tracer().log("Player init end")
    }

    // Forwards the player events to whichever listener is registered at the time
    private val forwardingListener = object : PlayerEventListener {

        // Close and UI-mode changes are also reported to PlaybackService, even when no listener is
        // registered.
        override fun onClose() {
            getListener()?.onClose()
            PlaybackService.trackClose()
        }

        override fun onStart() {
            getListener()?.onStart()
        }

        override fun onPause() {
            getListener()?.onPause()
        }

        override fun onRetry() {
            getListener()?.onRetry()
        }

        override fun onResume() {
            getListener()?.onResume()
        }

        override fun onBackPressed(fromUser: Boolean): Boolean {
            // With no listener the back press counts as not handled.
            return getListener()?.onBackPressed(fromUser) ?: false
        }

        override fun onPrepared() {
            getListener()?.onPrepared()
        }

        override fun onBuffering() {
            getListener()?.onBuffering()
        }

        override fun onPanelToggled(open: Boolean) {
            getListener()?.onPanelToggled(open)
        }

        override fun onIdle() {
            getListener()?.onIdle()
        }

        override fun onStop() {
            getListener()?.onStop()
        }

        override fun onProgressChanged(position: Long, bufferedPosition: Long, duration: Long) {
            getListener()?.onProgressChanged(position, bufferedPosition, duration)
        }

        override fun onPrevious() {
            getListener()?.onPrevious()
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
            getListener()?.onPlayWhenReadyChanged(playWhenReady)
        }

        override fun onSkip(next: Boolean) {
            getListener()?.onSkip(next)
        }

        override fun onQueueChanged(queue: PlayQueue) {
            getListener()?.onQueueChanged(queue)
        }

        override fun onLoading() {
            getListener()?.onLoading()
        }

        override fun onError(error: PlaybackError, isRetry: Boolean) {
            getListener()?.onError(error, isRetry)
        }

        override fun onErrorCode(errorCode: Int) {
            getListener()?.onErrorCode(errorCode)
        }

        override fun onStateInfo(stateInfo: String?) {
            getListener()?.onStateInfo(stateInfo)
        }

        override fun onComplete() {
            getListener()?.onComplete()
        }

        override fun onRefer(refer: String) {
            getListener()?.onRefer(refer)
        }

        override fun onNext() {
            getListener()?.onNext()
        }

        override fun onReplay() {
            getListener()?.onReplay()
        }

        override fun onSeek() {
            getListener()?.onSeek()
        }

        override fun onMuteChanged(muted: Boolean) {
            getListener()?.onMuteChanged(muted)
        }

        override fun onFirstFrame(firstPlay: Boolean) {
            getListener()?.onFirstFrame(firstPlay)
        }

        override fun onRestart() {
            getListener()?.onRestart()
        }

        override fun showQualityChoices(
            choices: List<CharSequence>,
            selected: Int,
            selectListener: ChoiceDialog.SelectListener
        ) {
            getListener()?.showQualityChoices(choices, selected, selectListener)
        }

        override fun showSpeedChoices(
            choices: List<CharSequence>,
            selected: Int,
            selectListener: ChoiceDialog.SelectListener
        ) {
            getListener()?.showSpeedChoices(choices, selected, selectListener)
        }

        override fun onDetailLoaded(
            queue: PlayQueue,
            request: DetailRequest?,
            result: DetailResult<out IBusinessVideoDetail>?
        ) {
            getListener()?.onDetailLoaded(queue, request, result)
        }

        override fun onScreenChanged(
            width: Int,
            height: Int,
            rotated: Boolean,
            screen: ScreenInfo?
        ) {
            getListener()?.onScreenChanged(width, height, rotated, screen)
        }

        override fun onUiModeChanged(newMode: MainPlayerUiMode) {
            getListener()?.onUiModeChanged(newMode)
            PlaybackService.trackUiMode(newMode)
        }

    }

    /**
     * Order: the listener learns of the controller, engine events start forwarding, the stored
     * restrict mode and volumes are applied, then activeState true re-runs the EcoMode limits.
     */
    override fun onControllerAttached(playerController: PlayerController) {
        listener?.onControllerReady(playerController)
        addEventListener(playerController)
        playerController.engine().applySettings(restrictMode, volumeLeft, volumeRight)
        activeState.value = true
    }

    /**
     * Stats and playback info come from whichever session is current when called.
     */
    override fun getStats(): PlaybackStats {
        return getDirector().tracking().stats
    }

    override fun onSceneChange(scene: String) {
        getDirector().leaveScene(scene)
    }

    /**
     * Called on login/logout and real restrict-mode changes before the player is refreshed.
     */
    @JvmStatic
    fun resetPlayback() {
        ChannelsDataCache.getInstance().clear()
        VideoCache.clear()
        preloader.clear()
    }

    @JvmStatic
    fun stopCache() {
        // Goes through PlayerDirector directly, not through the current session.
        PlayerDirector.releaseCaches()
    }

    @JvmStatic
    fun currentPlayer(): Player? {
        return getDirector().getPlayer()
    }

    @JvmStatic
    fun getPlaybackInfo(): PlaybackInfo {
        return getDirector().tracking().playbackInfo
    }

    override fun getVideoDetail(): IBusinessVideoDetail? {
        return currentPlayer()?.videoDetail()
    }

    override fun getQueue(): PlayQueue? {
        return currentPlayer()?.queue
    }

    @MainThread
    @JvmStatic
    fun preloadItem(id: Int, url: String, logger: VideoSource.Logger, next: Boolean) {
        // Preloads through the current director with a fixed tag string; next is passed on
        // unchanged.
        preloader.preload(getDirector(), id, url, "preloadItem", logger, next)
    }

    override fun setListener(listener: PlayerFacade.Listener) {
        // Setting the same instance again does nothing, so the controller is not announced twice.
        if (this.listener === listener) return

        this.listener = listener
        getSession().setListener(listener)

        // If a controller is already attached the new listener is told at once and engine events
        // are hooked to it.
        getController()?.let {
            listener.onControllerReady(it)
            addEventListener(it)
        }
    }

    override fun hasListener(): Boolean {
        return listener != null
    }

    override fun removeListener(listener: PlayerFacade.Listener) {
        // Only the registered instance is cleared; passing any other listener does nothing, and
        // detaching also notifies the background controller.
        if (this.listener === listener) {
            this.listener = null
            getSession().detach()
        }
    }

    override fun createBundle(
        playerType: DetailType,
        append: Boolean,
        playWhenReady: Boolean,
        resume: Boolean
    ): Bundle {
        return Bundle().apply {
            // The type is stored as a fixed int from 0 for VIDEO to 4 for PAGER; readers of this
            // key depend on that mapping.
            putInt(
                "player_type", when (playerType) {
                    DetailType.VIDEO -> 0
                    DetailType.AUDIO -> 1
                    DetailType.POPUP -> 2
                    DetailType.SIMPLE -> 3
                    DetailType.PAGER -> 4
                }
            )
            putBoolean("append_mode", append)
            // Always true here; createQueueBundle replaces it with its select argument.
            putBoolean("select_on_append", true)
            putBoolean("play_when_ready", playWhenReady)
            putBoolean("resume_playback", resume)
        }
    }

    /**
     * Starts from a non-append bundle; for example select false and playNext true gives
     * add_to_queue true, play_next true and select_on_append false.
     */
    fun createQueueBundle(playerType: DetailType, select: Boolean, playNext: Boolean): Bundle {
        val bundle = createBundle(playerType, false)
        bundle.putBoolean("add_to_queue", true)
        bundle.putBoolean("play_next", playNext)
        bundle.putBoolean("select_on_append", select)
        return bundle
    }

    /**
     * Engine events stop before the listener hears of the release, then activeState false re-runs
     * the EcoMode combines.
     */
    override fun onPlayerDetach(playerController: PlayerController) {
        removeEventListener(playerController)
        listener?.onControllerReleased()
        activeState.value = false
    }

    override fun getType(): DetailType? {
        return currentPlayer()?.detailType()
    }

    override fun getTypeFlow(): StateFlow<DetailType?> {
        return playerTypeFlow
    }

    override fun getStateFlow(): StateFlow<PlaybackState?> {
        return playbackStateFlow
    }

    override fun isPlaying(): Boolean {
        return currentPlayer()?.isPlaybackActive() ?: false
    }

    fun isPlayerReady(): Boolean {
        return currentPlayer()?.isPrepared() ?: false
    }

    override fun hasActivePlayer(): Boolean {
        return currentPlayer() != null
    }

    override fun playQueue(playQueue: PlayQueue, extras: Bundle, transmit: ILanvoTixTransmit?) {
        // Plays on the host currently selected in the store; a tracker is built only when a
        // transmit is given, otherwise null goes to both openSession and play.
        val host = playbackStore.hostFlow().value

        val tracker = if (transmit != null) {
            PlaybackTracker(ReportContext(host, transmit))
        } else {
            null
        }
        getDirector().openSession(tracker, host).play(playQueue, tracker, extras)
    }

    fun getCache(): PlayerCache {
        return cacheLazy.value
    }

    fun getSettingsManager(): PlayerSettings {
        return settingsLazy.value
    }

    override fun replaceQueue(queue: PlayQueue) {
        // Keeps the current type, falling back to VIDEO when there is no player, and adds the
        // clear_queue flag.
        val type = getType()
        val bundle = createBundle(type ?: DetailType.VIDEO).apply {
            putBoolean("clear_queue", true)
        }
        playQueue(queue, bundle)
    }

    override fun getController(): PlayerController? {
        return getDirector().controller()
    }

    /**
     * Returns the mutable flow itself, so callers can write it; PlayerStateCollector does so on
     * every state.
     */
    override fun getInfoState(): MutableStateFlow<InfoState?> {
        return _infoState
    }

    fun getInfoStateFlow(): StateFlow<InfoState?> {
        return infoStateFlow
    }

    fun getInfoEventFlow(): Flow<InfoEvent> {
        return infoEventFlow
    }

    fun getEventFlow(): Flow<PlaybackEvent> {
        return playbackEventFlow
    }

    override fun getQueueState(): StateFlow<PlayerHost> {
        return playbackStore.hostFlow()
    }

    override fun refreshPlayer() {
        currentPlayer()?.refresh()
    }

    override fun prepareVideo(
        videoFactory: VideoSource.Factory,
        scene: String,
        item: PlayQueueItem?
    ) {
        // A factory with a host goes through stopScene first, which may replace the session, so
        // settings and prepare reach the director for that host.
        videoFactory.host()?.let {
            stopScene(scene, it, videoFactory.tag)
        }
        applyVideoSettings(videoFactory)
        getDirector().prepare(videoFactory, scene, item)
    }

    override fun loadVideo(
        videoFactory: VideoSource.Factory,
        scene: String,
        index: Int?,
        path: String?
    ) {
        // Same order as prepareVideo, so loading reaches the session for the factory's host.
        videoFactory.host()?.let {
            stopScene(scene, it, videoFactory.tag)
        }
        applyVideoSettings(videoFactory)
        getDirector().load(videoFactory, scene, index, path)
    }

    fun applyVideoSettings(videoFactory: VideoSource.Factory) {
        // Merges the factory's config into the current director's config.
        getDirector().config().update(videoFactory.config())
    }

    override fun clearScene(scene: String) {
        getDirector().clearScene(scene)
    }

    /**
     * Null host does nothing. If the director's host or tag differs, it leaves the scene, the
     * session is released and a new one is built for host and tag; the store then selects host.
     * Same host with a new tag replaces the session; same host and tag only selects.
     */
    override fun stopScene(scene: String, host: PlayerHost?, tag: Any?) {
        host ?: return

        getDirector().takeIf { it.host() != host || it.tag() != tag }
            ?.let {
                it.leaveScene(scene)
                // The manager's listener is dropped only when it is the one the old session held;
                // setListener must be called again afterwards.
                if (listener === getSession().getListener()) {
                    listener = null
                }
                getSession().release()
                sessionState.value = createSession(host, tag)
            }

        playbackStore.select(host)
    }

    fun addEventListener(playerController: PlayerController) {
        // Add and remove use the same forwardingListener instance, so removal matches what was
        // added.
        playerController.engine().addListener(forwardingListener)
    }

    fun removeEventListener(playerController: PlayerController) {
        playerController.engine().removeListener(forwardingListener)
    }

    fun observeEvents() {
        // Keeps a main-thread collector on the event flow for the process lifetime; the action
        // itself handles nothing.
        getEventFlow().onEach { }
            .launchIn(globalScope + Dispatchers.Main.immediate)
    }

    /**
     * The tracker has no transmit; the local playback host gets a LocalMediaPlaybackGuard with the
     * tag cast to LocalMediaItem or null, any other host a BackgroundPlayer.
     */
    fun createSession(
        host: PlayerHost?,
        tag: Any? = null,
    ): PlayerSession {
        val tracker = PlaybackTracker(ReportContext(host, null))
        val bgPlayController: BackgroundPlayController = if (host == LocalPlayback.host()) {
            LocalMediaPlaybackGuard(tag as? LocalMediaItem)
        } else {
            BackgroundPlayer(BaseApp.app())
        }
        val coordinator = PlaybackCoordinator(
            host,
            getSettingsManager(),
            this
        )
        val director = PlayerDirector(
            playbackStore,
            ReportScene(host, tag, Scene.Player.key()),
            tracker, bgPlayController,
            host, tag, coordinator
        )
        // Binding follows director construction because the director takes the controller and
        // coordinator, and both need it back.
        bgPlayController.bind(director)
        coordinator.bind(director)
        val session = PlayerSession(director, bgPlayController)
        // attach passes the manager's current lifecycle owner to the background controller.
        session.attach()
        return session
    }

    @JvmStatic
    fun getListener(): PlayerFacade.Listener? = listener

    fun getSession(): PlayerSession = sessionState.value

    fun getDirector(): PlayerDirector = getSession().getDirector()

    @JvmStatic
    fun getLifecycleOwner(): LifecycleOwner? = lifecycleOwner

    fun ensureInitialized() {}

    /**
     * Pairs a director with its background controller and relays listener and lifecycle changes to
     * that controller.
     */
    class PlayerSession(
        private val playerDirector: PlayerDirector,
        private val bgPlayController: BackgroundPlayController
    ) {

        private var listener: PlayerFacade.Listener? = null

        fun attach() {
            getListener()?.let { setListener(it) }
            setLifecycleOwner(PlayerManager.getLifecycleOwner())
        }

        fun detach() {
            bgPlayController.onListenerDetached()
            listener = null
        }

        fun release() {
            // The lifecycle owner is cleared before the listener is detached.
            setLifecycleOwner(null)
            detach()
        }

        fun setListener(listener: PlayerFacade.Listener) {
            this.listener = listener
            bgPlayController.onListenerAttached()
        }

        fun getDirector(): PlayerDirector = playerDirector

        fun getListener(): PlayerFacade.Listener? = listener

        fun setLifecycleOwner(owner: LifecycleOwner?) {
            bgPlayController.setLifecycleOwner(owner)
        }

    }
}

/**
 * Each collect subscribes to upstream anew through an EventFilterCollector, which passes on only
 * login and logout events.
 */
class EventFilterFlow(
    private val upstream: Flow<UserEvent>
) : Flow<UserEvent> {

    override suspend fun collect(
        collector: FlowCollector<UserEvent>
    ) {
        upstream.collect(
            EventFilterCollector(collector, this)
        )
    }
}
