/*
 * Drives PlayerManager through its scenes, with queues built from VideoSite's catalog and time
 * moved on by advancing the main looper. The tests cover playing a queue to its end, pause,
 * resume, replacing the queue, loading and stopping scenes, the media session, resets on login and
 * logout, and eco limits on each newly attached player. The top-level helpers turn catalog entries
 * into queue items, advance the looper by seconds, and poll until background collectors have
 * acted. A fresh scene before each test and removing the listener after it keep the shared
 * singleton from carrying state between tests.
 */
package player

import android.os.Looper
import android.os.SystemClock
import app.player.PlayerStateListener
import cache.VideoCache
import com.ixvonex.buried_point_interface.transmit.LanvoTixTransmit
import kotlinx.coroutines.flow.MutableSharedFlow
import mediasession.MediaSessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import playback.DetailType
import playback.PlaybackNotifier
import playback.PlayerHost
import queue.PlayQueue
import queue.PlayQueueItem
import site.VideoSite
import userstate.LoginEvent
import userstate.LogoutEvent
import userstate.UserEvent
import userstate.UserStateBus
import video.VideoSource
import java.time.Duration

/**
 * Turns the catalog duration from seconds into milliseconds; an id missing from the catalog makes
 * the !! throw.
 */
fun catalogItem(id: String) = VideoSite.video(id)!!.let {
    PlayQueueItem(it.id, it.title, it.channelName, it.durationSeconds * 1000L, it.thumbnail, it.live)
}

/**
 * Advances by the given seconds plus one millisecond, so even idle() moves the clock forward and
 * runs what is due.
 */
fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 1))

/**
 * Runs the main looper until [done] holds; background collectors of the player need real time, and a loaded machine
 * may keep them waiting for a while (the bound only limits how long a failing run takes).
 */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        idle()
        // The sleep gives background threads time to move on between looper passes.
        Thread.sleep(10)
    }
}

@RunWith(RobolectricTestRunner::class)
class PlayerManagerTest {
    /**
     * Positions reported through onProgress, in order.
     */
    private val progress = mutableListOf<Long>()
    private var completed = 0
    /**
     * Forwards the player's progress and completion callbacks into the two fields above.
     */
    private val notifier = PlaybackNotifier(object : PlayerStateListener {
        override fun onProgress(current: Long, buffered: Long, duration: Long) {
            progress += current
        }

        override fun onCompleted() {
            completed++
        }
    })

    /**
     * The first two trending catalog videos, which the first test expects to be v01 and v02.
     */
    private fun twoVideos() = PlayQueue(VideoSite.tabVideos("trending").items.take(2).map { catalogItem(it.id) })

    /**
     * Fails through the !! when no player is attached.
     */
    private fun player() = PlayerManager.currentPlayer()!!.mediaPlayer()

    @Before fun freshSession() {
        // Stops the "test" scene with a host whose name no earlier test used, made unique by the
        // uptime.
        PlayerManager.stopScene("test", PlayerHost("test" + SystemClock.uptimeMillis()), null)
    }

    /** The player's collectors resume on the main looper; what a test left queued there would be dropped with it. */
    @After fun dropListener() {
        PlayerManager.removeListener(notifier)
        idle()
    }

    /** Each user event that gets through reloads the current player on the main thread, after the caches are cleared. */
    private fun reloads() = ShadowLog.getLogsForTag("VOPlayer").count { it.msg.startsWith("load ") }

    @Test fun playsAQueueToItsEnd() {
        PlayerManager.setListener(notifier)
        val queue = twoVideos()
        // Only this call passes a source, which is why the completion log ends with from=test.
        PlayerManager.playQueue(queue, PlayerManager.createBundle(DetailType.VIDEO), LanvoTixTransmit().apply { setFrom("test") })
        idle()
        assertTrue(PlayerManager.getStateFlow().value!!.isActive())
        assertEquals("v01", PlayerManager.getInfoState().value!!.videoId)
        // Ten seconds on, the position is at least 10 000 ms, and the last progress report may
        // trail it by up to 500 ms.
        idle(10)
        assertTrue(player().position() >= 10_000)
        assertTrue(progress.last() >= 9_500)
        // After 195 seconds in all, the first video has ended and the queue has moved on to v02,
        // but onCompleted is held back until the queue's end.
        idle(185)
        assertEquals("v02", queue.currentItem()!!.getId())
        assertEquals(0, completed)
        assertTrue(PlayerManager.isPlaying())
        // 312 more seconds end v02: one completion for the queue, two completed videos in the
        // stats, and playback no longer active.
        idle(312)
        assertEquals(1, completed)
        assertFalse(PlayerManager.isPlaying())
        assertFalse(PlayerManager.getStateFlow().value!!.isActive())
        assertEquals(2, PlayerManager.getStats().completed)
        assertTrue(ShadowLog.getLogsForTag("EventLogger").any { it.msg.startsWith("play_complete id=v02") && it.msg.endsWith("from=test") })
    }

    @Test fun pausesResumesReplacesAndStopsScenes() {
        PlayerManager.playQueue(twoVideos(), PlayerManager.createBundle(DetailType.VIDEO))
        idle(5)
        PlayerManager.getController()!!.pause()
        // While paused, the position stays the same through five seconds and the state is not
        // active; after resume it moves at least another 5 000 ms.
        val at = player().position()
        idle(5)
        assertEquals(at, player().position())
        assertFalse(PlayerManager.getStateFlow().value!!.isActive())
        PlayerManager.getController()!!.resume()
        idle(5)
        assertTrue(player().position() >= at + 5000)

        // Replacing the queue swaps in a single-item queue with v04.
        PlayerManager.replaceQueue(PlayQueue(listOf(catalogItem("v04"))))
        idle()
        assertEquals("v04", PlayerManager.getQueue()!!.currentItem()!!.getId())
        assertEquals(1, PlayerManager.getQueue()!!.getCount())

        val host = PlayerHost("detail")
        // A detail-scene factory that supplies its host, an audio bundle and a one-item queue with
        // v05.
        val factory = object : VideoSource.Factory {
            override val tag = "v05"
            override fun host() = host
            override fun config() = PlayerManager.createBundle(DetailType.AUDIO)
            override fun queue() = PlayQueue(listOf(catalogItem("v05")))
        }
        val before = PlayerManager.getSession()
        // Loading for another scene starts a new session with the factory's host and type.
        PlayerManager.loadVideo(factory, "detail", 0, null)
        idle(1)
        assertNotSame(before, PlayerManager.getSession())
        assertEquals(host, PlayerManager.getDirector().host())
        assertEquals(host, PlayerManager.getQueueState().value)
        assertEquals(DetailType.AUDIO, PlayerManager.getType())
        assertTrue(PlayerManager.isPlaying())
        val same = PlayerManager.getSession()
        // Stopping with the same scene, host and tag as the running playback keeps the session.
        PlayerManager.stopScene("detail", host, "v05")
        assertSame(same, PlayerManager.getSession())
        // Clearing the scene detaches the player, and PlayerStatus then reports that there is
        // none.
        PlayerManager.clearScene("detail")
        assertNull(PlayerManager.currentPlayer())
        assertFalse(PlayerStatus.provider!!.hasPlayer())
    }

    @Test fun mediaSessionFollowsPlaybackAndAudioMode() {
        PlayerManager.playQueue(twoVideos(), PlayerManager.createBundle(DetailType.AUDIO))
        idle()
        // Playback with an audio bundle keeps an active session in audio mode; a pause releases
        // the session.
        assertTrue(MediaSessionManager.session!!.isActive)
        assertTrue(MediaSessionManager.audioMode)
        PlayerManager.getController()!!.pause()
        idle()
        assertNull(MediaSessionManager.session)
        // A video bundle brings the session back, this time without audio mode.
        PlayerManager.playQueue(twoVideos(), PlayerManager.createBundle(DetailType.VIDEO))
        idle()
        assertTrue(MediaSessionManager.session!!.isActive)
        assertFalse(MediaSessionManager.audioMode)
    }

    @Test fun onlyLoginAndLogoutResetPlayback() {
        PlayerManager.playQueue(twoVideos(), PlayerManager.createBundle(DetailType.VIDEO))
        idle()
        val logger = VideoSource.Logger { }
        // Caches entry a, so that a reset shows up as a missing from the cache.
        PlayerManager.preloadItem(1, "a", logger, true)
        // The player's user-state collector subscribes on a background thread; an event posted before is lost.
        waitUntil { (UserStateBus.events() as MutableSharedFlow<*>).subscriptionCount.value > 0 }
        // Counts the load logs so far; a reset shows up as one more.
        var loads = reloads()
        UserStateBus.post(LogoutEvent)
        waitUntil { reloads() > loads }
        assertFalse(VideoCache.contains("a"))
        PlayerManager.preloadItem(2, "b", logger, true)
        // A user event that is neither login nor logout. Since no reload is expected, the test can
        // only wait a fixed time and then check that b is still cached.
        UserStateBus.post(object : UserEvent {})
        Thread.sleep(300)
        idle()
        assertTrue(VideoCache.contains("b"))
        loads = reloads()
        UserStateBus.post(LoginEvent)
        waitUntil { reloads() > loads }
        assertFalse(VideoCache.contains("b"))
    }

    @Test fun ecoLimitsReachEachNewlyAttachedPlayer() {
        val factory = object : VideoSource.Factory {
            // A null tag and a two-video queue for the eco scene.
            override val tag = null
            override fun host() = PlayerHost("eco")
            override fun config() = PlayerManager.createBundle(DetailType.VIDEO)
            override fun queue() = twoVideos()
        }
        PlayerManager.loadVideo(factory, "eco", 0, null)
        // The eco limits follow the attach on the main looper; a detach right after it would only be seen as no change.
        idle()
        // Detaching and attaching twice shows that the limits reach every newly attached player,
        // not only the first.
        repeat(2) {
            // Counts earlier failures, so the wait below sees the one caused by this detach.
            val failed = ShadowLog.getLogsForTag("DebugLog").count { it.msg == "Eco limit video failed" }
            PlayerManager.clearScene("eco")
            // The detach reaches the eco limits (which then find no player) before the next attach.
            waitUntil { ShadowLog.getLogsForTag("DebugLog").count { it.msg == "Eco limit video failed" } > failed }
            PlayerManager.loadVideo(factory, "eco", 1, null)
            val player = player()
            // The new player starts at resolutionLimit 0 and gets 480 once the eco limits reach
            // it; maxWidth stays at Int.MAX_VALUE.
            assertEquals(0, player.resolutionLimit)
            waitUntil { player.resolutionLimit == 480 }
            assertEquals(Int.MAX_VALUE, player.maxWidth)
        }
    }
}
