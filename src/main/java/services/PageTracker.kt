/*
 * Records page events to logcat, each prefixed with the page name set by attach. It keeps a set of
 * on-screen view groups that is guarded by synchronized blocks. An ImageCallback is stored only
 * while a preload is on. When a tracked view is detached with a callback present, the view tree is
 * walked and one "shown/loading" count is recorded. A running-low memory trim or reset empties the
 * set, but leaves the callback in place.
 */
package services

import android.app.Activity
import android.content.ComponentCallbacks2
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.feature.ImageCallback

/**
 * Records page events (page, event, value) of the attached page to logcat under the tag "PageTracker",
 * and keeps the views of the pages on screen, whose images the preload watches.
 */
object PageTracker {
    /**
     * The simple class name of the last attached activity; null before any attach.
     */
    var page: String? = null
        private set
    /**
     * Insertion-ordered, so the same view added twice is kept once; every access locks on the set
     * itself.
     */
    private val views = LinkedHashSet<ViewGroup>()
    private var images: ImageCallback? = null

    fun attach(activity: Activity) {
        page = activity.javaClass.simpleName
    }

    fun record(page: String, event: String, value: String) {
        Log.i("PageTracker", "${this.page}: $page $event $value")
    }

    fun attachView(view: ViewGroup) {
        synchronized(views) { views.add(view) }
    }

    /** Drops [view], recording how many of its images were shown and still loading while it was on screen. */
    fun detachView(view: ViewGroup) {
        // An untracked view records nothing, so detaching the same view twice records only once.
        synchronized(views) { if (!views.remove(view)) return }
        // Without a preload callback, the view is dropped but nothing is recorded.
        val callback = images ?: return
        val all = imageViews(view)
        // Example: a view with 5 ImageViews, 3 showing and 2 loading, records "3/2".
        record(view.javaClass.simpleName, "images", "${all.count { callback.isShowing(it) }}/${all.count { callback.isLoading(it) }}")
    }

    /** Starts watching the images of the attached views when the featured or the tab preload is on. */
    fun startPreload(featured: Boolean, tab: Boolean, callback: ImageCallback) {
        // With both preloads off, the callback is cleared and detachView stops recording.
        images = if (featured || tab) callback else null
    }

    fun reportPreloadType(mode: Int) = record("preload", "type", mode.toString())

    /** Low memory drops the tracked views. */
    fun onMemoryLevel(level: Int) {
        // TRIM_MEMORY_RUNNING_LOW and every higher level clear the set, including UI-hidden and
        // background trims; RUNNING_MODERATE does not.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) reset()
    }

    fun reset() {
        synchronized(views) { views.clear() }
    }

    /**
     * Walks the tree depth-first; an ImageView passed in directly counts itself.
     */
    private fun imageViews(view: View): List<ImageView> = when (view) {
        is ImageView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { imageViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
