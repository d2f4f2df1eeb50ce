/*
 * Checks that MediaViewPlayerView's pause view, made visible by showPauseView(10), is GONE again
 * once its timer has fired and the main looper has run what was posted.
 */
package com.mbridge.msdk.nativex.view

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GonePauseViewTaskTest {
    @Test fun pauseViewIsHiddenWhenTheTimerFires() {
        val view = MediaViewPlayerView(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        view.showPauseView(10)
        assertEquals(View.VISIBLE, view.pauseView.visibility)
        // A real wait, not just looper time, so anything the timer posts from another thread is
        // already queued when idle drains the main looper.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, view.pauseView.visibility)
    }
}
