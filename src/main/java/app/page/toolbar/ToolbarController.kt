/*
 * Owns the toolbar's state and animates its container: writers put a Boolean in the LiveData, and
 * the observer from bindTo slides the container's top margin between 0 and minus its height while
 * fading it. The state is SCROLLING while an animation runs, then SHOW or HIDE, and each change
 * goes to registered listeners; createScrollVisibility builds the scroll listener that reads this
 * state. bindTo resets the value to true and the state to SHOW.
 */
package app.page.toolbar

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import f6.RuleMatcher
import ia0.ScrollVisibilityBase
import ia0.ToolbarState
import ia0.ToolbarVisibility
import ia0.VisibilityListener
import o90.ToolbarVisibilityNotifier
import p90.ScrollHideSettings

class ToolbarController : ToolbarVisibility {
    private var state = ToolbarState.SHOW
    private var animator: ValueAnimator? = null
    private val listeners = mutableListOf<VisibilityListener>()
    
    private val visibilityLiveData = MutableLiveData<Boolean>(true)

    override fun getState(): ToolbarState = state

    fun setState(newState: ToolbarState) {
        state = newState
    }

    override fun isEnabled(): Boolean {
        // A new ScrollHideSettings is created on every call; both its switch and its rule match
        // are required.
        val settings = ScrollHideSettings()
        return settings.isSwitchOn() && RuleMatcher.matches(settings.getRule())
    }

    override fun addListener(listener: VisibilityListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: VisibilityListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
    
    /**
     * Listeners are called synchronously, in the order they were added.
     */
    private fun updateState(newState: ToolbarState) {
        setState(newState)
        listeners.forEach { listener ->
            listener.onStateChanged(newState)
        }
    }
    
    override fun getVisibilityLiveData(): MutableLiveData<Boolean> = visibilityLiveData
    
    override fun bindTo(lifecycleOwner: LifecycleOwner, toolbarContainer: FrameLayout) {
        // 使用 LiveData 观察状态
        visibilityLiveData.value = true
        state = ToolbarState.SHOW
        
        visibilityLiveData.observe(lifecycleOwner) { isVisible ->
            // 上一个动画仍在运行时忽略
            animator?.takeIf { it.isRunning }?.let { return@observe }
            
            val hiddenOffset = -toolbarContainer.height
            val currentOffset = toolbarContainer.top
            val targetOffset = if (isVisible == true) 0 else hiddenOffset
            val fullDuration = 300L
            
            if (currentOffset == targetOffset) {
                return@observe
            }
            animator = ValueAnimator.ofInt(currentOffset, targetOffset).apply {
                addUpdateListener {
                    val offset = it.animatedValue as Int
                    // Alpha falls linearly with the offset: with height 120, offset -60 gives 1 -
                    // (-60 / -120) = 0.5, and -120 gives 0.
                    toolbarContainer.alpha = 1 - offset / hiddenOffset.toFloat()
                    
                    toolbarContainer.updateLayoutParams<LinearLayout.LayoutParams> {
                        setMargins(0, offset, 0, 0)
                    }
                }
                // Integer division makes the ratio 0 or 1, so a partial move lasts 150 ms and a
                // full one 300 ms.
                duration = Math.max(Math.abs((currentOffset - targetOffset) / hiddenOffset) * fullDuration, fullDuration / 2)
            }
            
            // 启动动画
            animator?.let {
                // SCROLLING is set before start so the scroll listener skips state changes during
                // the slide.
                updateState(ToolbarState.SCROLLING)
                it.start()
                it.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // The final state follows the value that started this animation.
                        updateState(if (isVisible == true) ToolbarState.SHOW else ToolbarState.HIDE)
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            // Runs for every value that passes the early returns, when the animation starts rather
            // than when it ends.
            ToolbarVisibilityNotifier.notifyVisibility(isVisible)
        }
    }

    override fun createScrollVisibility(refreshLayout: View, layout: GridLayoutManager): ScrollVisibilityBase {
        return ScrollVisibilityListener(refreshLayout, layout)
    }
}
