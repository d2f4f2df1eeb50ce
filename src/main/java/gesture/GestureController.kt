/*
 * Turns a vertical drag in full screen into level changes for the callback. The first drag event
 * decides: a mostly horizontal move is ignored, and otherwise the half the drag starts in picks
 * brightness or volume, whose icon stays visible until onRelease. updateBounds must run before
 * drags can work, since a height of zero refuses them.
 */
package gesture

import analytics.PlayerUiAnalytics
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import scrub.Scrubber
import kotlin.math.abs

/**
 * A vertical drag in full screen adjusts a level: brightness on the left half, volume on the right, whose
 * icon shows meanwhile. The value handed on is the drag's share of the container's height.
 */
class GestureController(
    context: Context,
    container: ViewGroup,
    progress: Scrubber,
    private val brightness: View,
    private val volume: View,
    analytics: PlayerUiAnalytics.Tracker,
    private val callback: Callback
) {
    interface Callback {
        fun isScrubbing(): Boolean
        fun isLocked(): Boolean
        fun isFullScreen(): Boolean
        fun onLevelAdjustStart()
        fun onLevelAdjust(value: Float)
        fun onLevelAdjustEnd()
    }

    private var width = 0
    private var height = 0
    private var adjusting: View? = null

    fun updateBounds(left: Int, top: Int, right: Int, bottom: Int) {
        width = right - left
        height = bottom - top
    }

    fun onScroll(start: MotionEvent, now: MotionEvent, distanceY: Float): Boolean {
        if (callback.isLocked() || callback.isScrubbing() || !callback.isFullScreen() || height == 0) return false
        if (adjusting == null) {
            // Nothing is locked in yet, so a later, steeper move can still start the drag.
            if (abs(now.y - start.y) < abs(now.x - start.x)) return false
            // e.g. a width of 1080 and a start x of 400 pick brightness.
            adjusting = (if (start.x < width / 2) brightness else volume).apply { visibility = View.VISIBLE }
            callback.onLevelAdjustStart()
        }
        // distanceY is positive when the finger moves up, e.g. 54px up on a 1080px height gives
        // 0.05.
        callback.onLevelAdjust(distanceY / height)
        return true
    }

    fun onRelease() {
        val icon = adjusting ?: return
        icon.visibility = View.GONE
        adjusting = null
        callback.onLevelAdjustEnd()
    }
}
