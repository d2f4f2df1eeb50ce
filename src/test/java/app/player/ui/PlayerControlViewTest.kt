/*
 * Tests PlayerControlView bound to a VOPlayer, a state flow and a progress supplier. The listener
 * stands in for the page: sound toggles set the player's volume to 0 or 1, and closes are counted.
 * The test checks that each sound toggle swaps the icon drawable and logs an event, and that close
 * reaches the listener once. It also checks that the progress text shows the time left, or a fixed
 * text when the content is live.
 */
package app.player.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixvonex.player.R
import com.ixvonex.plus.vooapp.player.VOPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import playback.PlayerViewState
import player.idle
import uianalytics.UiAnalytics

@RunWith(RobolectricTestRunner::class)
class PlayerControlViewTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val player = VOPlayer(7)
    /**
     * Counts onClose calls, so the test can check that one click gives exactly one close.
     */
    private var closed = 0
    private val listener = object : PlayerControlView.PlayerActionListener {
        override fun onSoundToggled(isMuted: Boolean) {
            player.volume = if (isMuted) 0f else 1f
        }

        override fun onClose() {
            closed++
        }
    }

    /**
     * Builds a fresh view whose progress supplier always returns the given value, then idles so
     * the first bind has run.
     */
    private fun view(progress: PlayerViewState.Progress) = PlayerControlView(activity, UiAnalytics(), listener).also {
        it.player = player
        it.bind(MutableStateFlow(PlayerViewState(true)), emptyFlow(), { progress }, activity)
        idle()
    }

    @Test fun soundCloseAndRemainingTime() {
        // Position 10000 ms, duration 70000 ms, not live.
        val view = view(PlayerViewState.Progress(10_000, 70_000, false))
        val sound = view.findViewById<ImageView>(com.ixvonex.plus.R.id.sound_icon)
        // The first click mutes: the listener sets volume 0, the icon changes and the event logger
        // records on=false.
        sound.performClick()
        assertEquals(0f, player.volume)
        assertEquals(R.drawable.pu, shadowOf(sound.drawable).createdFromResId)
        assertTrue(ShadowLog.getLogsForTag("EventLogger").any { it.msg == "player_sound on=false" })
        // The second click unmutes, and the icon changes again.
        sound.performClick()
        assertEquals(R.drawable.o, shadowOf(sound.drawable).createdFromResId)
        view.findViewById<View>(com.ixvonex.plus.R.id.close_button).performClick()
        assertEquals(1, closed)
        val time = view.findViewById<TextView>(com.ixvonex.plus.R.id.progress_text)
        // Time left is duration minus position: 70000 - 10000 = 60000 ms, shown as 1:00.
        assertEquals("1:00", time.text.toString())
        assertEquals(View.VISIBLE, time.visibility)

        // With the live flag set and a zero duration, the view shows a fixed text instead of a
        // time.
        val live = view(PlayerViewState.Progress(10_000, 0, true)).findViewById<TextView>(com.ixvonex.plus.R.id.progress_text)
        assertEquals("ls", live.text.toString())
    }
}
