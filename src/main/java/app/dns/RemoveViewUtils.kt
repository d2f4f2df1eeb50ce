/*
 * Tears down view trees that are no longer needed, so that listeners, drawables and adapters stop
 * holding references to them. Callers enter through removeViews or dispatchRemove, which choose a
 * path that holds the views strongly or one that holds them weakly. Both paths collect the tree's
 * ViewGroups in pre-order and run the caller's callback. Then, either at once or after a delay on
 * the main handler, each group is emptied through removeChildrenRecursive, which recycles every
 * view by type before removing children. The tag remove_view_skip shields a subtree, and
 * remove_view_done marks groups that are already emptied so that later list entries are skipped.
 */
package app.dns

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.module.apm_interface.R
import debug.DebugFlags
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.LongRef
import kotlin.jvm.internal.Ref.ObjectRef
import logging.LogUtil
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import config.RemoteConfig
import analytics.EventLogger
import app.executor.AppExecutors

object RemoveViewUtils {

    /**
     * These four caches use -1 for "not read yet", 1 for on and 0 for off. Each one is filled on
     * its first query and then reused for the life of the process, so a remote change has no
     * effect until restart.
     */
    private var sampledCache =  -1

    private var recycleEnabledCache = -1

    private var removeInLayoutCache = -1

    private var animationRecycleCache = -1

    /**
     * Controls whether recycleRecyclerView also clears the recycled-view pool. It starts true.
     */
    private var recyclerPoolRecycle = true

    private val TAG = "RemoveView_Utils"
    /**
     * Gives the debug-only total of leaf views that the removal paths log. The depth is passed as
     * -1.
     */
    fun countAllViews(view: View?, recursive: Boolean): Int {
        return countViews(view, recursive, -1)
    }

    fun isRecycleEnabled(): Boolean {
        // The remote value is stored as returned, and only 1 counts as enabled. When this is off,
        // recycleByType still detaches RecyclerView adapters.
        if (recycleEnabledCache == -1) {
            recycleEnabledCache = RemoteConfig.recycleViewSwitch()
        }
        return recycleEnabledCache == 1
    }

    fun isRemoveInLayout(): Boolean {
        if (removeInLayoutCache == -1) {
            // The cache is set to 1 here, so removeChildrenRecursive empties groups with
            // removeAllViewsInLayout instead of removeAllViews.
            removeInLayoutCache = if (true) 1 else 0
        }
        return removeInLayoutCache == 1
    }

    fun isAnimationRecycle(): Boolean {
        if (animationRecycleCache == -1) {
            // When this is 1, recycleView posts clearAnimation to the main handler instead of
            // calling it inline.
            animationRecycleCache = RemoteConfig.animationRecycleSwitch()
        }
        return animationRecycleCache == 1
    }

    fun isSampled(): Boolean {
        if (sampledCache == -1) {
            // Sampling is decided once per process from the uptime at the first call. The
            // remainder falls in 0..999, and only 0 or 1 pass, so 2 of 1000 values are sampled.
            // For example, uptime 123001 gives 1 and is sampled, while 123002 is not.
            val uptime = SystemClock.uptimeMillis()
            sampledCache = if (uptime % 1000 <= 1) 1 else 0
        }
        return sampledCache == 1
    }

    /**
     * Counts only non-group children, and nested groups add their own leaves only when recursive
     * is true. For example, a root holding a TextView and a LinearLayout with two ImageViews gives
     * 3 when recursive and 1 when not. A non-group or skip-tagged view gives 0, and depth does not
     * affect the result.
     */
    fun countViews(view: View?, recursive: Boolean, depth: Int): Int {
        var count = 0
        if (view !is ViewGroup) return count
        val skip = view.getTag(R.id.remove_view_skip)
        if (skip != null && skip is Boolean && skip) {
            return count
        }
        // The children are copied into a list first, and the count is taken from that list rather
        // than from the live group.
        val childList = ArrayList<View>(5)
        val childCount: Int = view.getChildCount()
        for (i in 0 until childCount) {
            childList.add(view.getChildAt(i))
        }
        for (c in childList) {
            if (c is ViewGroup) {
                if (recursive) {
                    count += countViews(c, true, depth)
                }
            } else {
                count += 1
            }
        }
        return count
    }

    /**
     * 移除收集到的 ViewGroup 的子视图，并打印耗时。
     *
     * @param viewGroups 收集到的 ViewGroup
     * @param recursive 是否递归移除子视图，否则只移除第一层子视图
     * @param consumeTimeByGet 收集 ViewGroup 的耗时
     * @param tag 调用类
     * @param allNum 视图总数
     * @param view 被移除的视图
     */
    private fun removeViewsTask(
        viewGroups: ArrayList<ViewGroup?>?,
        recursive: Boolean,
        consumeTimeByGet: LongRef,
        tag: String,
        allNum: IntRef,
        view: View?
    ) {
        // Only the removal is timed here, and the collection time measured by the caller is added
        // so that the log shows the full cost.
        val start = SystemClock.uptimeMillis()
        val removeNum: Int = removeCollectedViews(viewGroups, recursive)
        val consume = SystemClock.uptimeMillis() - start + consumeTimeByGet.element
        // The total view count and the source view are logged only in debug builds, because allNum
        // is filled only there.
        if (DebugFlags.isDebug()) {
            LogUtil.info(
                TAG,
                "%s remove views:%d, allViews:%d, from:%s! comsume time:%s", tag, removeNum, allNum.element, view, consume
            )
        } else {
            LogUtil.info(TAG, "%s remove views:%d! comsume time:%s", tag, removeNum, consume)
        }
    }

    /**
     * Posted by recycleView so that the animation is cleared on a later main-loop turn, not during
     * the traversal.
     */
    private fun clearAnimationOf(view: View) {
        view.clearAnimation()
    }

    /**
     * Each step has its own try, so a failure in clearing the background does not stop
     * destroyDrawingCache.
     */
    private fun releaseBackground(view: View) {
        try {
            val bg: Drawable? = view.background
            // The callback is cleared before the background is dropped, so the drawable no longer
            // refers back to this view.
            if (bg != null) {
                bg.setCallback(null)
            }
            view.setBackgroundDrawable(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleView error", e)
        }
        try {
            view.destroyDrawingCache()
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleView error", e)
        }
    }

    /**
     * Clears the hint, then reaches TextView's private mListeners field by reflection and empties
     * it when it is an ArrayList, which drops every registered TextWatcher. Any failure, for
     * example a missing field, is logged and ignored.
     */
    fun fixTextWatcherLeak(editText: TextView?) {
        if (editText == null) {
            return
        }
        try {
            editText.hint = ""
            val field: Field = TextView::class.java.getDeclaredField("mListeners")
            field.isAccessible = true
            val list = field[editText]
            if (list is ArrayList<*>) {
                list.clear()
            }
        } catch (e: Throwable) {
            LogUtil.error(TAG, "fixTextWatcherLeak error", e)
        }
    }

    /**
     * Adds groups in pre-order, so a parent always comes before its descendants. A skip-tagged
     * group is left out together with its whole subtree. Without recursive, only the given group
     * is added. Both arguments must be non-null, because the !! operators throw otherwise.
     */
    fun collectGroups(viewGroup: ViewGroup?, recursive: Boolean, list: ArrayList<ViewGroup?>?) {

        val skip = viewGroup!!.getTag(R.id.remove_view_skip)
        if (skip != null && skip is Boolean && skip) {
            return
        }
        list!!.add(viewGroup)
        for (i in 0 until viewGroup.getChildCount()) {
            val childAt: View = viewGroup.getChildAt(i)
            if (childAt is ViewGroup && recursive) {
                collectGroups(childAt, recursive, list)
            }
        }
    }

    /**
     * Returns the number of leaf views that were recycled and tagged done. Nested groups are
     * counted only through recursion. Without recursive, each child group is emptied directly,
     * with no recycling and no count.
     */
    fun removeChildrenRecursive(viewGroup: ViewGroup?, recursive: Boolean): Int {
        var removeNum = 0
        viewGroup ?: return removeNum
        val skip = viewGroup.getTag(R.id.remove_view_skip)
        if (skip != null && skip is Boolean && skip) {
            return removeNum
        }
        // Children are only visited in this loop, and the removal from this group happens after
        // the loop, so the child list is not changed while it is being iterated.
        for (cview in viewGroup.children) {
            if (cview is ViewGroup) {
                // 递归
                if (recursive) {
                    removeNum += removeChildrenRecursive(cview, true)
                } else {
                    if (isRemoveInLayout()) {
                        cview.removeAllViewsInLayout()
                    } else {
                        cview.removeAllViews()
                    }
                }
            } else {
                // Each leaf is recycled and then tagged done, although removeCollectedViews checks
                // that tag only on groups.
                removeNum += 1
                recycleByType(cview)
                cview.setTag(R.id.remove_view_done, true)
            }
        }
        try {
            // An AdapterView manages its own children, so it is neither recycled nor emptied here
            // and never gets the done tag.
            if (viewGroup !is AdapterView<*>) {
                recycleByType(viewGroup)
                if (isRemoveInLayout()) {
                    viewGroup.removeAllViewsInLayout()
                } else {
                    viewGroup.removeAllViews()
                }
                // The done tag lets removeCollectedViews skip this group when it appears later in
                // the pre-order list.
                viewGroup.setTag(R.id.remove_view_done, true)
            }
        } catch (e: Throwable) {
            LogUtil.exception("RemoveViewUtils", e)
        }
        return removeNum
    }

    /**
     * Runs the cleanup for every matching type, so a view such as an EditText goes through both
     * the generic cleanup and the TextView cleanup.
     */
    fun recycleByType(view: View?) {
        // When recycling is disabled, only a RecyclerView is touched: its adapter is detached and
        // its pool cleared, but its listeners are kept. A null view or a view without a context is
        // ignored on the enabled path.
        if (!isRecycleEnabled()) {
            if (view is RecyclerView) {
                recycleRecyclerView(view, false)
            }
            return
        }
        if (view == null) {
            return
        }
        if (view.context == null) {
            return
        }
        recycleView(view)
        if (view is ImageView) {
            recycleImageView(view)
        }
        if (view is TextView) {
            recycleTextView(view)
        }
        if (view is ProgressBar) {
            recycleProgressBar(view)
        }
        if (view is ListView) {
            recycleListView(view)
        }
        if (view is RecyclerView) {
            recycleRecyclerView(view, true)
        }
        if (view is FrameLayout) {
            recycleFrameLayout(view)
        }
        if (view is LinearLayout) {
            recycleLinearLayout(view)
        }
        if (view is ConstraintLayout) {
            recycleConstraintLayout(view)
        }
    }

    /**
     * Reads the delay from remote config and treats zero or negative values as 0, which runs the
     * cleanup synchronously. A null view does nothing, and the callback is not run in that case.
     */
    fun removeViews(tag: String, callBack: Runnable?, view: View?, recursive: Boolean) {
        if (view == null) {
            return
        }
        val delay: Int = RemoteConfig.removeViewDelay()
        dispatchRemove(tag, callBack, view, recursive, if (delay <= 0) 0 else delay.toLong())
    }

    /**
     * 遍历搜集所有的 group ，执行后续清理
     *
     * @param view 被移除的视图
     * @param recursive 是否递归移除子视图，否则只移除第一层子视图
     */
    fun removeViewsLegacy(
        tag: String,
        callBack: Runnable?,
        view: View?,
        recursive: Boolean,
        delay: Long
    ) {
        if (view == null) {
            return
        }
        // allNum and the timing are filled only in debug builds, and otherwise they stay at 0.
        val allNum = IntRef()
        if (DebugFlags.isDebug()) {
            allNum.element = countAllViews(view, recursive)
        }
        val start = if (DebugFlags.isDebug()) SystemClock.uptimeMillis() else 0L
        val viewGroups: ArrayList<ViewGroup?> = collectViewGroups(view, recursive)
        // 耗时计算出来
        val consumeTimeByGet = LongRef()
        if (DebugFlags.isDebug()) {
            consumeTimeByGet.element = SystemClock.uptimeMillis() - start
        }
        // 回调放到清理任务前
        callBack?.run()

        // For the tag "Activity", the root view is dropped from the list so that the DecorView
        // itself is not emptied. Its nested groups are still processed.
        if ("Activity" == tag) {
            LogUtil.info(TAG, "not remove activity DecorView:%s", view)
            viewGroups.remove(view as? ViewGroup)
        }

        // The task holds strong references to the view and every collected group until it runs, so
        // a delayed post keeps the whole tree alive until then.
        val removeTask = Runnable {
            removeViewsTask(
                viewGroups, recursive, consumeTimeByGet, tag, allNum, view
            )
        }
        if (delay > 0) {
            AppExecutors.mainHandler()
                .postDelayed(removeTask, delay)
        } else {
            removeTask.run()
        }
    }

    /**
     * 遍历搜集所有的 group ，执行后续清理
     *
     * @param view 被移除的视图
     * @param recursive 是否递归移除子视图，否则只移除第一层子视图
     */
    fun removeViewsWeak(
        tag: String,
        callBack: Runnable?,
        view: View?,
        recursive: Boolean,
        delay: Long
    ) {
        // A null view still runs the callback, unlike in removeViewsLegacy.
        if (view == null) {
            callBack?.run()
            return
        }
        // 开销计算出来
        val allNum = IntRef()

        val viewW = WeakReference<View?>(view)
        if (DebugFlags.isDebug()) {
            allNum.element = countAllViews(view, recursive)
        }
        val start = if (DebugFlags.isDebug()) SystemClock.uptimeMillis() else 0L
        val viewGroups: ArrayList<ViewGroup?> = collectViewGroups(view, recursive)
        // The list is empty when the view is not a ViewGroup or is skip-tagged, and then only the
        // callback runs.
        if (viewGroups.isEmpty()) {
            callBack?.run()
            return
        }

        if ("Activity" == tag) {
            LogUtil.info(TAG, "not remove activity DecorView:%s", view)
            viewGroups.remove(view as? ViewGroup)
        }

        // Only weak references go into the task, so groups that are garbage-collected before a
        // delayed run are dropped, not kept alive.
        val viewGroupsWeakReference = ArrayList<WeakReference<ViewGroup?>?>(viewGroups.size)
        for (vg in viewGroups) {
            val weakVg: WeakReference<ViewGroup?> = WeakReference<ViewGroup?>(vg)
            viewGroupsWeakReference.add(weakVg)
        }
        // 上面的遍历耗时
        val consumeTimeByGet = LongRef()
        if (DebugFlags.isDebug()) {
            consumeTimeByGet.element = SystemClock.uptimeMillis() - start
        }
        // 回调放到清理任务前
        callBack?.run()
        val removeTask =
            Runnable { removeViewsWeakTask(viewGroupsWeakReference, recursive, consumeTimeByGet, viewW, tag, allNum) }
        if (delay > 0) {
            AppExecutors.mainHandler().postDelayed(removeTask, delay)
        } else {
            removeTask.run()
        }
    }

    /**
     * Resolves the weak references, keeping only the groups that are still alive, empties them and
     * logs the cost. When views were removed and the process is sampled, it also logs an analytics
     * event with the tag and the count.
     */
    private fun removeViewsWeakTask(
        viewGroupsWeakReference: ArrayList<WeakReference<ViewGroup?>?>,
        recursive: Boolean,
        consumeTimeByGet: LongRef,
        viewW: WeakReference<View?>,
        tag: String,
        allNum: IntRef
    ) {
        val start = SystemClock.uptimeMillis()
        val viewGroups = ArrayList<ViewGroup?>()
        for (vg in viewGroupsWeakReference) {
            val g: ViewGroup? = vg?.get()
            if (g != null) {
                viewGroups.add(g)
            }
        }
        val removeNum: Int = removeCollectedViews(viewGroups, recursive)
        val consume = SystemClock.uptimeMillis() - start + consumeTimeByGet.element
        if (DebugFlags.isDebug()) {
            // If the root has been collected, the WeakReference object itself is logged in place
            // of the view.
            if (viewW.get() != null) {
                LogUtil.info(
                    TAG,
                    "%s remove views:%d, allViews:%d, from:%s! comsume time:%s", tag, removeNum, allNum.element, viewW.get(), consume
                )
            } else {
                LogUtil.info(
                    TAG,
                    "%s remove views:%d, allViews:%d, from:%s! comsume time:%s", tag, removeNum, allNum.element, viewW, consume
                )
            }
        } else {
            LogUtil.info(TAG, "%s remove views:%d! comsume time:%s", tag, removeNum, consume)
        }
        if (removeNum > 0) {
            if (isSampled()) {
                EventLogger.log("remove_util", Pair("mkey", tag), Pair("mcount", "$removeNum"))
            }
        }
    }

    /**
     * Returns the total of the leaf counts. A group already tagged done, usually by a recursive
     * call on an ancestor earlier in the list, is skipped. For example, the recursive list [root,
     * A, B] makes one call, on root, which tags A and B, so calltimes is 1. A null or empty list
     * gives 0.
     */
    fun removeCollectedViews(viewGroups: ArrayList<ViewGroup?>?, recursive: Boolean): Int {
        var removeNum = 0
        if (viewGroups != null && viewGroups.size > 0) {
            val numAll = viewGroups.size
            var groupNum = 0
            for (vg in viewGroups) {
                val sign = vg?.getTag(R.id.remove_view_done)
                if (sign == null) {
                    removeNum += removeChildrenRecursive(vg, recursive)
                    groupNum++
                }
            }
            if (DebugFlags.isDebug()) {
                LogUtil.info(TAG, "views:%d, calltimes:%d", numAll, groupNum)
            }
        }
        return removeNum
    }

    /**
     * A non-group view yields an empty list.
     */
    fun collectViewGroups(view: View?, recursive: Boolean): ArrayList<ViewGroup?> {
        val viewGroups = ArrayList<ViewGroup?>()
        if (view !is ViewGroup) {
            return viewGroups
        }
        collectGroups(view, recursive, viewGroups)
        return viewGroups
    }

    fun dispatchRemove(
        tag: String,
        callBack: Runnable?,
        view: View?,
        recursive: Boolean,
        delay: Long
    ) {
        // A remote mode of 2 selects the strong-reference path, and any other value selects the
        // weak one.
        if (RemoteConfig.removeViewMode() == 2) {
            removeViewsLegacy(tag, callBack, view, recursive, delay)
        } else {
            removeViewsWeak(tag, callBack, view, recursive, delay)
        }
    }

    /**
     * 尽量在回收前清理状态，例如 View 的 callback 等容易发生内存泄漏的对象。
     *
     * @param view View?
     */
    fun recycleView(view: View?) {
        if (view == null) {
            return
        }

        try {
            // With the switch on, clearing is posted with delay 0 and runs on a later main-thread
            // turn. Otherwise it runs at once.
            if (isAnimationRecycle() && view.animation != null) {
                AppExecutors.mainHandler().postDelayed(
                    { clearAnimationOf(view) },
                    0
                )
            } else if (view.animation != null) {
                view.clearAnimation()
            }
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleView error", e)
        }

        try {
            view.setOnClickListener(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleView error", e)
        }
        try {
            view.setOnCreateContextMenuListener(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleView error", e)
        }

        try {
            view.setOnFocusChangeListener(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleView error", e)
        }
        try {
            view.setOnKeyListener(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleView error", e)
        }
        try {
            view.setOnLongClickListener(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleView error", e)
        }
        try {
            view.setOnTouchListener(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleView error", e)
        }

        // An attached view hands its background-release task to a ViewDetachListener instead of
        // releasing the background now. A detached view releases it immediately. ObjectRef carries
        // the task into that listener.
        if (view.background != null) {
            val task = ObjectRef<Runnable>()
            task.element = Runnable { releaseBackground(view) }
            if (view.isAttachedToWindow) {
                view.addOnAttachStateChangeListener(ViewDetachListener(view, task))
            } else {
                task.element!!.run()
            }
        }
    }

    /**
     * Clears the drawable's callback first, so it stops referring to the view, then removes the
     * drawable.
     */
    fun recycleImageView(view: ImageView?) {
        try {
            if (view == null) {
                return
            }
            val drawable: Drawable? = view.drawable
            if (drawable != null) {
                drawable.setCallback(null)
            }
            view.setImageDrawable(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleImageView error", e)
        }
    }

    /**
     * A return inside the first try leaves the whole function, so the !! in the second block is
     * reached only with a non-null view. The progress and indeterminate drawables are handled
     * separately, so a failure on one still clears the other.
     */
    fun recycleProgressBar(view: ProgressBar?) {
        try {
            if (view == null) {
                return
            }
            val drawable: Drawable? = view.progressDrawable
            if (drawable != null) {
                view.setProgressDrawable(null)
                drawable.setCallback(null)
            }
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleProgressBar error", e)
        }
        try {
            val drawable: Drawable? = view!!.indeterminateDrawable
            if (drawable != null) {
                view.setIndeterminateDrawable(null)
                drawable.setCallback(null)
            }
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleProgressBar error", e)
        }
    }

    /**
     * Besides clearing the compound drawables, it removes the key listener and the movement
     * method, which stops text input and link handling. EditText instances also lose their
     * TextWatchers.
     */
    fun recycleTextView(view: TextView?) {
        try {
            if (view == null) {
                return
            }
            val drawables: Array<Drawable?> = view.compoundDrawables
            for (drawable in drawables) {
                if (drawable != null) {
                    drawable.setCallback(null)
                }
            }
            view.setCompoundDrawables(null, null, null, null)
            view.setOnEditorActionListener(null)
            view.setKeyListener(null)
            view.movementMethod = null

            if (view is EditText) {
                fixTextWatcherLeak(view)
            }
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleTextView error", e)
        }
    }

    /**
     * As in recycleProgressBar, a null view returns from the function in the first try, so the
     * later !! calls only see a non-null view. Each step has its own try so that the others still
     * run.
     */
    fun recycleListView(view: ListView?) {
        try {
            if (view == null) {
                return
            }
            val selector: Drawable? = view.selector
            if (selector != null) {
                selector.setCallback(null)
            }
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleListView error", e)
        }
        try {
            if (view!!.adapter != null) {
                view.adapter = null
            }
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleListView error", e)
        }
        try {
            view!!.setOnScrollListener(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleListView error", e)
        }
        try {
            view!!.setOnItemClickListener(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleListView error", e)
        }
        try {
            view!!.setOnItemLongClickListener(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleListView error", e)
        }
        try {
            view!!.onItemSelectedListener = null
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleListView error", e)
        }
    }

    /**
     * A null view returns from the function in the first try. The adapter is detached and the pool
     * is cleared when recyclerPoolRecycle is set. The listeners are cleared only when recursive is
     * true, and recycleByType passes false when recycling is disabled.
     */
    fun recycleRecyclerView(view: RecyclerView?, recursive: Boolean) {
        try {
            if (view == null) {
                return
            }
            if (view.adapter != null) {
                view.adapter = null
            }
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleRecyclerView error", e)
        }

        if (recyclerPoolRecycle) {
            try {
                view?.recycledViewPool?.clear()
            } catch (e: Throwable) {
                LogUtil.error(TAG, "recycleRecyclerView error", e)
            }
        }

        if (recursive) {
            try {
                view!!.setRecyclerListener(null)
            } catch (e: Throwable) {
                LogUtil.error(TAG, "recycleRecyclerView error", e)
            }
            try {
                view!!.clearOnChildAttachStateChangeListeners()
            } catch (e: Throwable) {
                LogUtil.error(TAG, "recycleRecyclerView error", e)
            }
            try {
                view!!.clearOnScrollListeners()
            } catch (e: Throwable) {
                LogUtil.error(TAG, "recycleRecyclerView error", e)
            }
        }
    }

    /**
     * Drops the foreground after clearing its callback, so the drawable no longer refers to the
     * layout.
     */
    fun recycleFrameLayout(view: FrameLayout?) {
        try {
            if (view == null) {
                return
            }
            var foreground: Drawable? = view.foreground
            if (foreground != null) {
                foreground.setCallback(null)
                view.foreground = null
            }
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleFrameLayout error", e)
        }
    }

    /**
     * Clears the divider's callback and then removes the divider, with errors logged.
     */
    fun recycleLinearLayout(view: LinearLayout?) {
        try {
            if (view == null) {
                return
            }
            val divider: Drawable? = view.dividerDrawable
            if (divider != null) {
                divider.setCallback(null)
                view.dividerDrawable = null
            }
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleLinearLayout error", e)
        }
    }

    /**
     * Removes the constraints-changed listener, with errors logged.
     */
    fun recycleConstraintLayout(view: ConstraintLayout?) {
        try {
            if (view == null) {
                return
            }
            view.setOnConstraintsChanged(null)
        } catch (e: Throwable) {
            LogUtil.error(TAG, "recycleConstraintLayout error", e)
        }
    }

}
