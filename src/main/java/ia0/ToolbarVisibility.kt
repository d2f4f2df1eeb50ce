/*
 * Defines how the main page's toolbar shows and hides as lists scroll, and lets any code reach it
 * through the interface's companion, which forwards every call to the current controller. Lists
 * get a ScrollVisibilityBase from createScrollVisibility and register it, and a ScrollStateHolder
 * can block it while they move by code. Listeners hear each state change.
 */
package ia0

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.page.toolbar.ToolbarController

enum class ToolbarState { SHOW, HIDE, SCROLLING }

/**
 * A fun interface, so a Kotlin lambda can be passed as a listener.
 */
fun interface VisibilityListener {
    fun onStateChanged(state: ToolbarState)
}

/** Hides and shows the main page's toolbar as its lists scroll; the companion stands for the app's one instance. */
interface ToolbarVisibility {
    fun getState(): ToolbarState
    fun isEnabled(): Boolean
    fun addListener(listener: VisibilityListener)
    fun removeListener(listener: VisibilityListener)
    fun getVisibilityLiveData(): MutableLiveData<Boolean>
    fun bindTo(lifecycleOwner: LifecycleOwner, toolbarContainer: FrameLayout)
    fun createScrollVisibility(refreshLayout: View, layout: GridLayoutManager): ScrollVisibilityBase

    companion object : ToolbarVisibility {
        /** The main page's toolbar; until a page sets one, a controller of its own. */
        var current: ToolbarVisibility? = null
        /**
         * Created on first use and stored, so every later call reaches the same controller.
         */
        private val instance get() = current ?: ToolbarController().also { current = it }

        override fun getState() = instance.getState()
        override fun isEnabled() = instance.isEnabled()
        override fun addListener(listener: VisibilityListener) = instance.addListener(listener)
        override fun removeListener(listener: VisibilityListener) = instance.removeListener(listener)
        override fun getVisibilityLiveData() = instance.getVisibilityLiveData()
        override fun bindTo(lifecycleOwner: LifecycleOwner, toolbarContainer: FrameLayout) =
            instance.bindTo(lifecycleOwner, toolbarContainer)
        override fun createScrollVisibility(refreshLayout: View, layout: GridLayoutManager) =
            instance.createScrollVisibility(refreshLayout, layout)
    }
}

/** Tells whether scroll callbacks are to be ignored for now (while a list is moved by code). */
fun interface ScrollStateHolder {
    fun isBlocked(): Boolean
}

/** A list's scroll listener that drives the toolbar; register/unregister tie it to the toolbar's state. */
abstract class ScrollVisibilityBase : RecyclerView.OnScrollListener() {
    var scrollStateHolder: ScrollStateHolder? = null

    abstract fun register()

    abstract fun unregister()

    /** Called when the list's page comes back into view. */
    abstract fun attachToolbarUpdate()
}
