/*
 * Feeds touches to one GestureDetector and routes what it finds: taps and double taps go to the
 * callback, long presses start fast forward, and drags go to the gesture controller.
 */
package gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/** Turns the player's touches into taps, double taps, long presses and drags for the controllers. */
class GestureDispatcher(
    context: Context,
    private val gestures: GestureController,
    private val tips: TipsController,
    private val callback: Callback
) {
    interface Callback {
        fun onDoubleTap(e: MotionEvent)
        fun onSingleTapConfirmed(e: MotionEvent)
    }

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event keeps the rest of the gesture coming to this view.
        override fun onDown(e: MotionEvent) = true

        override fun onDoubleTap(e: MotionEvent): Boolean {
            callback.onDoubleTap(e)
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            callback.onSingleTapConfirmed(e)
            return true
        }

        override fun onLongPress(e: MotionEvent) = tips.startFastForward()

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean =
            e1 != null && gestures.onScroll(e1, e2, distanceY)
    })

    fun onTouch(view: View, event: MotionEvent): Boolean {
        val handled = detector.onTouchEvent(event)
        // These run after the detector has seen the lift, so a last drag step is applied before
        // the drag ends and fast forward stops.
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            gestures.onRelease()
            tips.stopFastForward()
        }
        return handled
    }
}
