/*
 * Turns RecyclerView scroll callbacks into show or hide values written to ToolbarVisibility's
 * LiveData. onScrolled acts when the first row is fully visible or scrolling is fast;
 * onScrollStateChanged can bring back a hidden toolbar after a drag and fling. canAutoHide is
 * cleared after each change this class drives and set again by the listener from register, by
 * attachToolbarUpdate or by setCanAutoHide.
 */
package app.page.toolbar

import android.os.SystemClock
import android.view.View
import android.widget.AbsListView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.page.list_business_interface.view.PagerSwipeRefreshLayout
import ia0.ScrollVisibilityBase
import ia0.ToolbarState
import ia0.ToolbarVisibility
import ia0.VisibilityListener

class ScrollVisibilityListener(
    private val refreshView: View,
    private val layoutManager: GridLayoutManager
) : ScrollVisibilityBase() {


    private var scrollStates = mutableListOf<Int>()
    private var listener: VisibilityListener? = null
    private var scrollOffset = 0
    /**
     * Starts at Long.MAX_VALUE so the first onScrolled divides by a huge negative span and gets a
     * speed near zero, below the fast threshold.
     */
    private var lastScrollTime = Long.MAX_VALUE
    private var canAutoHide = true
    
    /**
     * Estimates pixels scrolled from the first visible item, assuming equal heights: position 4,
     * height 200 and top -50 give 4*200+50 = 850; 0 when no view is found.
     */
    private val computeScrollOffset: Int
        get() =
            layoutManager.findFirstVisibleItemPosition()
                .let { position ->
                    layoutManager.findViewByPosition(position)
                        ?.let { position * it.height - it.top }
                } ?: 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val toolbarVisibility = ToolbarVisibility
        if (!toolbarVisibility.isEnabled()) {
            return
        }
        if (!canAutoHide) {
            return
        }
        if (toolbarVisibility.getState() == ToolbarState.SCROLLING) {
            return
        }
        val currentOffset = computeScrollOffset
        // Positive when the list moved toward later items since the previous state change.
        val offset = currentOffset - scrollOffset
        scrollOffset = currentOffset
        
        if (!scrollStates.contains(newState)) {
            scrollStates.add(newState)
        }
        
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val user = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
            val fling = AbsListView.OnScrollListener.SCROLL_STATE_FLING
            // The AbsListView constants 1 and 2 equal RecyclerView's dragging and settling states.
            val touchAndFling = scrollStates.contains(user) && scrollStates.contains(fling)
            scrollStates.clear()
            if (touchAndFling) {
                if (offset <= 0) {
                    // Requires the refresh view to be disabled, which the register listener does
                    // whenever the state is not SHOW.
                    if (!refreshView.isEnabled && toolbarVisibility.getState() == ToolbarState.HIDE) {
                        canAutoHide = false
                        // 使用 LiveData 通知状态变化
                        toolbarVisibility.getVisibilityLiveData().value = true
                    }
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (scrollStateHolder?.isBlocked() == true) return
        val toolbarVisibility = ToolbarVisibility
        if (!toolbarVisibility.isEnabled()) {
            toolbarVisibility.getVisibilityLiveData().value = true
            return
        }
        
        val itemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val atTop = itemPosition == 0
        
        val timestamp = SystemClock.elapsedRealtime()
        // Pixels per millisecond: dy 30 over 50 ms gives 0.6, above 0.3, so it counts as fast.
        val speed = when (timestamp - lastScrollTime) {
            0L -> 0.0 // 避免除零错误，速度为 0 表示静止
            else -> dy.toDouble() / (timestamp - lastScrollTime)
        }
        lastScrollTime = timestamp
        val isFast = Math.abs(speed) > 0.3
        
        if (atTop || isFast) {
            // An empty callback while the toolbar is not shown leaves it alone rather than forcing
            // it back.
            if (dy == 0 && dx == 0 && speed == 0.0 && toolbarVisibility.getState() != ToolbarState.SHOW) {
                return
            }
            // At the top it always shows; elsewhere negative speed, toward earlier items, shows
            // and positive speed hides.
            val shouldShow = atTop || speed < 0.0
            // 使用 LiveData 通知状态变化
            toolbarVisibility.getVisibilityLiveData().value = shouldShow
            canAutoHide = false
        }
    }

    fun setCanAutoHide(canHide: Boolean) {
        canAutoHide = canHide
    }

    fun canAutoHide(): Boolean = canAutoHide

    override fun register() {
        listener = object : VisibilityListener {
            override fun onStateChanged(state: ToolbarState) {
                val finalEnabled = state == ToolbarState.SHOW
                val view = refreshView
                if (view is PagerSwipeRefreshLayout) {
                    if (view.isEnabled != finalEnabled) {
                        view.isEnabled = finalEnabled
                    }
                    if (!finalEnabled && !canAutoHide) {
                        // Posted so the offset is read after layout; auto hide resumes only once
                        // the list is back at its very top.
                        view.post {
                            if (computeScrollOffset == 0) {
                                setCanAutoHide(true)
                            }
                        }
                    }
                }
            }
        }
        ToolbarVisibility.addListener(listener!!)
    }

    override fun attachToolbarUpdate() {
        if (ToolbarVisibility.getState() != ToolbarState.SHOW && !canAutoHide) {
            canAutoHide = true
        }
    }

    override fun unregister() {
        listener?.let { ToolbarVisibility.removeListener(it) }
        listener = null
    }


}
