/*
 * Tests PlayerContainer, which holds a player view inside its own FrameLayout added to a parent
 * and turns taps on that parent into GestureCallback calls. The test callback acts like a detail
 * page. Left and right double taps seek ten seconds back or forward through PlayerManager's
 * controller, a center double tap toggles play, and single taps record whether controls are shown.
 * The test attaches the container, plays a one-item queue and drives synthetic taps. Finally it
 * checks that release destroys the container's lifecycle and hides the controls.
 */
package app.player.container

import analytics.PlayerUiAnalytics
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import playback.DetailType
import player.PlayerManager
import player.catalogItem
import player.idle
import queue.PlayQueue
import scrub.Scrubber

@RunWith(RobolectricTestRunner::class)
class PlayerContainerTest {
    /**
     * Collects the controlsShown value of each single tap, in order.
     */
    private val shown = mutableListOf<Boolean>()

    /** What the detail page does with the gestures: seek back or forward ten seconds, or toggle play. */
    private val gestures = object : PlayerContainer.GestureCallback {
        // Looked up on each call rather than cached, because the test creates the controller only
        // after this object exists.
        private val controller get() = PlayerManager.getController()!!
        override fun currentLevel() = 0.5f
        // Seeks 10000 ms past the current position, so 30000 becomes 40000; the left double tap
        // subtracts the same amount.
        override fun onDoubleTapRight() = controller.seekTo(controller.player.position() + 10_000)
        override fun onDoubleTapCenter() = if (controller.player.isPlaying) controller.pause() else controller.resume()
        override fun onDoubleTapLeft() = controller.seekTo(controller.player.position() - 10_000)
        override fun onSingleTap(controlsShown: Boolean) {
            shown += controlsShown
        }
        override fun adjustLevel(value: Float) {}
        override fun currentSpeed() = 1f
        override fun onSpeedChanged(f: Float, isFastForward: Boolean) {}
    }

    private val scrub = object : Scrubber.OnScrubListener {
        override fun onScrubStart() {}
        override fun onScrub(position: Long) {}
        override fun onScrubStop(position: Long) {}
    }

    /**
     * A down and an up 50 ms apart, at height 50, together form one tap that starts at the given
     * time.
     */
    private fun tap(view: View, x: Float, time: Long) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 50f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 50f, 0))
    }

    /**
     * The second tap starts 150 ms after the first, within the platform's double-tap timeout, so
     * the pair counts as a double tap.
     */
    private fun doubleTap(view: View, x: Float) {
        val time = SystemClock.uptimeMillis()
        tap(view, x, time)
        tap(view, x, time + 150)
        idle(1)
    }

    @Test fun holdsThePlayerViewAndTurnsTapsIntoPlayerActions() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val group = FrameLayout(activity)
        activity.setContentView(group)
        val container = PlayerContainer(activity, PlayerManager, PlayerUiAnalytics(), scrub, gestures, null)
        container.attachTo(group)
        // attachTo records the group as containerParent.
        assertEquals(group, container.containerParent)
        val video = View(activity)
        container.addPlayerView(video)
        assertTrue(container.isAttached(video))
        // The container adds its own FrameLayout as the group's first child and puts the video at
        // index 0 inside it.
        assertEquals(0, group.getChildAt(0).let { (it as FrameLayout).indexOfChild(video) })
        idle(1)

        // Playing a one-item queue creates the controller that the gesture callback reads.
        PlayerManager.playQueue(PlayQueue(listOf(catalogItem("v03"))), PlayerManager.createBundle(DetailType.VIDEO))
        idle(60)
        val player = PlayerManager.getController()!!.player
        // The taps below are placed by fractions of this width: one sixth for left, one half for
        // center and five sixths for right.
        val width = group.width.toFloat()
        assertTrue(width > 0)
        // Playback is running, so the center double tap pauses it.
        doubleTap(group, width / 2)
        assertFalse(player.isPlaying)
        // While paused the position does not move, so the two seeks can be checked exactly.
        val at = player.position()
        // A left double tap goes back ten seconds, for example from 30000 to 20000 ms, and the
        // right one then returns to the start point.
        doubleTap(group, width / 6)
        assertEquals(at - 10_000, player.position())
        doubleTap(group, width * 5 / 6)
        assertEquals(at, player.position())
        // Double taps must not also be reported as single taps.
        assertTrue(shown.isEmpty())

        // A lone tap with no second tap after it becomes a single tap, which shows the controls.
        tap(group, width / 2, SystemClock.uptimeMillis())
        idle(1)
        assertEquals(listOf(true), shown)
        assertTrue(container.isShowingControls())

        container.removePlayerView(video)
        assertFalse(container.isAttached(video))
        // Once the view is removed, release moves the lifecycle to DESTROYED and clears the
        // controls state.
        container.release()
        assertEquals(Lifecycle.State.DESTROYED, container.lifecycle.currentState)
        assertFalse(container.isShowingControls())
    }
}
