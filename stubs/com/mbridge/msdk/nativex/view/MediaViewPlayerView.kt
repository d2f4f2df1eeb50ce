// Stand-in for MBridge's native video player view (the MBridge SDK is not served by Maven Central): no video, only
// its pause view, which shows on a pause and is hidden again by a GonePauseViewTask after a delay.
package com.mbridge.msdk.nativex.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import java.util.Timer

class MediaViewPlayerView(context: Context) : FrameLayout(context) {
    val pauseView = View(context).apply { visibility = GONE }
    private val main = Handler(Looper.getMainLooper())
    private var timer: Timer? = null

    init {
        addView(pauseView)
    }

    /** Shows the pause view and hides it after [hideAfterMs]. */
    fun showPauseView(hideAfterMs: Long) {
        pauseView.visibility = VISIBLE
        timer?.cancel()
        timer = Timer().apply { schedule(GonePauseViewTask(this@MediaViewPlayerView), hideAfterMs) }
    }

    /** Hides the pause view; called on the timer's thread, so it posts to the main thread. */
    fun gonePauseView() {
        main.post { pauseView.visibility = GONE }
    }
}
