/*
 * Tests OverlayViewModel, which inflates an overlay from a ViewStub in the detail container and
 * reveals it as playback nears the end. The model is attached to a VideoDetailBinding and fed a
 * QueueOpened event, metadata and progress values. The test checks that no overlay exists right
 * after attach. It then checks that the buttons fade and slide in during the last fifth of
 * progress, reaching full alpha and zero offset at 1. Last, it checks that clicks reach the
 * Listener, which here drives PlayerManager's controller.
 */
package app.player.overlay

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixvonex.plus.R
import databinding.VideoDetailBinding
import events.QueueOpened
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
class OverlayViewModelTest {
    /** What the detail page does with the overlay's clicks. */
    private val listener = object : OverlayViewModel.Listener {
        // Looked up on each click, so it always uses the controller for the queue that is playing.
        private val controller get() = PlayerManager.getController()!!
        override fun onOverlayLongPress() {}
        override fun onNextClick() {
            controller.next()
        }
        override fun onQueueClick() {}
        override fun onVideoDetailClick() {}
        override fun onPlayPauseClick() = if (controller.player.isPlaying) controller.pause() else controller.resume()
    }

    @Test fun inflatesOnProgressAndShowsItsButtonsInTheLastFifth() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = FrameLayout(activity).apply { id = R.id.detail_container }
        // The stub points at the overlay layout, so none of the overlay's views exist until the
        // model inflates it.
        val stub = ViewStub(activity, R.layout.player_overlay)
        root.addView(stub)
        activity.setContentView(root)
        // Two items give the next button an item to move to.
        val queue = PlayQueue(listOf(catalogItem("v01"), catalogItem("v02")))
        PlayerManager.playQueue(queue, PlayerManager.createBundle(DetailType.VIDEO))

        val model = OverlayViewModel(listener)
        model.attach(VideoDetailBinding.bind(root), stub, activity)
        idle()
        // Attaching alone does not inflate the overlay.
        assertNull(root.findViewById<View>(R.id.overlay_background))
        model.onPlaybackEvent(QueueOpened(queue))
        model.setMetadata("Daily Paws", "Funny cat meets a cucumber", "https://img.local/v01.jpg")
        model.setProgress(0.5f, 0)
        // Lets the model's posted work finish after the first progress update, before the reveal
        // is checked.
        idle(1)
        // 0.81 is just inside the last fifth (0.8 to 1), so the buttons are only partly shown:
        // alpha below 1 and still shifted right.
        model.setProgress(0.81f, 0)
        val wraps = listOf(R.id.overlay_close_button_wrap, R.id.overlay_queue_button_wrap,
            R.id.overlay_play_pause_button_wrap).map { root.findViewById<View>(it) }
        assertNotNull(root.findViewById<View>(R.id.overlay_background))
        // The queue button's wrap is visible, since a queue has been opened.
        assertEquals(View.VISIBLE, wraps[1].visibility)
        assertTrue(wraps.all { it.alpha < 1f && it.translationX > 0f })
        // At 1 the reveal is complete: full alpha and no offset.
        model.setProgress(1f, 0)
        assertTrue(wraps.all { it.alpha == 1f && it.translationX == 0f })
        assertEquals(1f, root.findViewById<View>(R.id.overlay_metadata_layout).alpha)
        // The title shows the second setMetadata argument and the subtitle the first.
        assertEquals("Funny cat meets a cucumber", root.findViewById<TextView>(R.id.overlay_title_text).text.toString())
        assertEquals("Daily Paws", root.findViewById<TextView>(R.id.overlay_subtitle_text).text.toString())

        // The play/pause button toggles through the listener; playback was running, so it pauses.
        root.findViewById<View>(R.id.overlay_play_pause_button).performClick()
        assertFalse(PlayerManager.isPlaying())
        // Next moves the queue to v02, and playback is running again afterwards.
        root.findViewById<View>(R.id.overlay_next_button).performClick()
        assertEquals("v02", queue.currentItem()!!.getId())
        assertTrue(PlayerManager.isPlaying())
    }
}
