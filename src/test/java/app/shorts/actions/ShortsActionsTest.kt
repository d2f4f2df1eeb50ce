/*
 * Tests the four placements of the shorts action buttons: ActionsTop, ActionsHalfFixed,
 * BottomShortsActions and RightShortsActions. Each placement takes a container and a list of
 * ActionElement kinds. It builds the views it supports into one root, which it replaces on every
 * call, tags each view with its placement name and reports whether anything was added.
 * findElementView then returns the view built for a kind. Clicks reach the page as ActionClick
 * values through the constructor lambda. Setters write channel, subscribe, like, dislike, comment
 * and description state into the built views. All tests share one activity, container and click
 * list.
 */
package app.shorts.actions

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.shorts.actions.ActionElement.CHANNEL_NAME
import app.shorts.actions.ActionElement.COMMENT
import app.shorts.actions.ActionElement.DESC
import app.shorts.actions.ActionElement.DISLIKE
import app.shorts.actions.ActionElement.LIKE
import app.shorts.actions.ActionElement.MORE
import app.shorts.actions.ActionElement.SEARCH
import app.shorts.actions.ActionElement.SHARE
import app.shorts.actions.ActionElement.SUBSCRIBE
import com.ixvonex.module.shorts_impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ShortsActionsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Every placement's click lambda appends here, and tests clear it before each sequence they
     * compare.
     */
    private val clicks = mutableListOf<ActionClick>()
    /**
     * Set as the activity's content view, so built roots are attached and can be laid out.
     */
    private val container = FrameLayout(activity).also { activity.setContentView(it) }
    /**
     * Every kind except SEARCH; no placement in these tests shows a view for SEARCH.
     */
    private val all = listOf(SUBSCRIBE, CHANNEL_NAME, DESC, LIKE, DISLIKE, COMMENT, SHARE, MORE)

    /**
     * Converts dp to pixels with rounding. For example, 16 dp at density 1.5 gives 24 + 0.5 =
     * 24.5, truncated to 24.
     */
    private fun dp(n: Int) = (n * activity.resources.displayMetrics.density + 0.5f).toInt()
    /**
     * The rows checked here are all nested ViewGroups, so a wrong structure fails as a cast error.
     */
    private fun ViewGroup.child(i: Int) = getChildAt(i) as ViewGroup
    /**
     * The !! makes a kind with no built view fail the test at once.
     */
    private fun ShortsActionsBase.view(e: ActionElement) = findElementView(e)!!
    private fun ShortsActionsBase.text(e: ActionElement, id: Int) = view(e).findViewById<TextView>(id)
    /**
     * Returns the resource id of the drawable set on the ImageView nq inside the element view.
     */
    private fun ShortsActionsBase.icon(e: ActionElement) =
        shadowOf(view(e).findViewById<ImageView>(R.id.nq).drawable).createdFromResId
    /** The ids of a button's shown leaf views: its layout is shared with other modules' rows. */
    private fun shown(v: View): List<String> = when {
        // A hidden view adds nothing, and neither do its children.
        v.visibility != View.VISIBLE -> emptyList()
        // Groups recurse into their children, while an empty group counts as a leaf and gives its
        // own id.
        v is ViewGroup && v.childCount > 0 -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> listOf(v.resources.getResourceEntryName(v.id))
    }
    /**
     * Counts SVGA log lines that contain loops=1. The count is cumulative within a test, so
     * assertions compare running totals.
     */
    private fun likeStarts() = ShadowLog.getLogsForTag("SVGAImageView").count { "loops=1" in it.msg }

    @Test
    fun topKeepsSubscribeAndMoreAndTheFirstKindWins() {
        val top = ActionsTop(activity) { clicks += it }
        // Of LIKE, SUBSCRIBE, DESC and MORE, the top keeps only SUBSCRIBE and MORE.
        assertTrue(top.buildActions(container, listOf(LIKE, SUBSCRIBE, DESC, MORE)))
        val root = container.child(0)
        // Only the first kept kind is placed: SUBSCRIBE comes before MORE, so the root holds just
        // the subscribe view.
        assertEquals(1, root.childCount)
        assertSame(top.view(SUBSCRIBE), root.getChildAt(0))
        // MORE is still built and tagged, but has no parent.
        assertNull(top.view(MORE).parent)
        assertEquals("top", top.view(MORE).getTag(ShortsActions.ViewTagKeys.tagKey()))

        // Rebuilding with MORE first puts MORE alone in the inner row.
        assertTrue(top.buildActions(container, listOf(MORE, SUBSCRIBE)))
        val row = container.child(0).child(0)
        assertEquals(listOf(top.view(MORE)), (0 until row.childCount).map { row.getChildAt(it) })
        // The container still has a single child, so the previous root was removed.
        assertEquals(1, container.childCount)

        // With no supported kind, the call returns false, empties the container and forgets the
        // views from earlier builds.
        assertFalse(top.buildActions(container, listOf(LIKE, DESC, SEARCH)))
        assertEquals(0, container.childCount)
        assertNull(top.findElementView(MORE))

        // Repeated kinds each get their own view; with three copies, each keeps a WRAP_CONTENT
        // width.
        top.buildActions(container, listOf(MORE, MORE, MORE))
        val three = container.child(0).child(0).getChildAt(0).layoutParams as LinearLayout.LayoutParams
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, three.width)
        // With four copies, the row shares its width equally: every view gets width 0 and weight
        // 1.
        top.buildActions(container, listOf(MORE, MORE, MORE, MORE))
        val four = container.child(0).child(0)
        assertEquals(4, four.childCount)
        for (i in 0 until 4) {
            val params = four.getChildAt(i).layoutParams as LinearLayout.LayoutParams
            assertEquals(0, params.width)
            assertEquals(1f, params.weight)
        }
    }

    @Test
    fun halfFixedRebuildsItsGroupAndReportsWhetherAnythingWasAdded() {
        val half = ActionsHalfFixed(activity) { clicks += it }
        // SEARCH is dropped, while DESC, SHARE and LIKE are built.
        assertTrue(half.populateActions(container, listOf(DESC, SHARE, SEARCH, LIKE)))
        // A second call replaces the group instead of adding another, so the container keeps one
        // child.
        assertTrue(half.populateActions(container, listOf(DESC, SHARE, LIKE)))
        assertEquals(1, container.childCount)
        val functions = container.findViewById<ViewGroup>(R.id.ll_functions)
        // Only SHARE and LIKE go into ll_functions, in list order; DESC is placed outside that
        // row.
        assertEquals(listOf(half.view(SHARE), half.view(LIKE)), (0 until functions.childCount).map { functions.getChildAt(it) })
        // SUBSCRIBE is built even though the list did not ask for it, and it stays GONE.
        assertEquals(View.GONE, half.view(SUBSCRIBE).visibility)
        assertEquals(View.VISIBLE, half.view(DESC).visibility)
        assertEquals(listOf("half_fixed", "half_fixed"), listOf(half.view(DESC), half.view(LIKE)).map { it.getTag(ShortsActions.ViewTagKeys.tagKey()) })

        // CHANNEL_NAME and SEARCH give nothing here, so the group is removed and the call returns
        // false.
        assertFalse(half.populateActions(container, listOf(CHANNEL_NAME, SEARCH)))
        assertEquals(0, container.childCount)
        // A null list, or a null container, also returns false.
        assertFalse(half.populateActions(container, null))
        assertFalse(half.populateActions(null, listOf(LIKE)))
    }

    @Test
    fun bottomRebuildsTheRowInOrderWithItsEndMarginAndRightAttachesOnlyWhatItBuilt() {
        val bottom = BottomShortsActions(activity) { clicks += it }
        // With useEndMargin set, the root gets a 16 dp end margin, for example 32 pixels at
        // density 2.
        bottom.useEndMargin = true
        assertTrue(bottom.addActions(container, listOf(DESC, LIKE, SEARCH, CHANNEL_NAME, SHARE)))
        // Calling twice with the same list still leaves a single root.
        assertTrue(bottom.addActions(container, listOf(DESC, LIKE, SEARCH, CHANNEL_NAME, SHARE)))
        assertEquals(1, container.childCount)
        val root = container.child(0)
        assertEquals(dp(16), (root.layoutParams as ViewGroup.MarginLayoutParams).marginEnd)
        // The root order is DESC, then an inner row, then CHANNEL_NAME, and SEARCH is dropped.
        assertEquals(listOf(bottom.view(DESC), root.getChildAt(1), bottom.view(CHANNEL_NAME)), (0 until 3).map { root.getChildAt(it) })
        // LIKE and SHARE sit together in the inner row, in list order.
        assertEquals(listOf(bottom.view(LIKE), bottom.view(SHARE)), root.child(1).let { r -> (0 until r.childCount).map { r.getChildAt(it) } })
        // The description row moves 16 dp in from the start and keeps its layout's bottom padding.
        assertEquals(dp(16), bottom.view(DESC).paddingStart)
        assertEquals(dp(8), bottom.view(DESC).paddingBottom)
        // Clearing the flag and rebuilding removes the end margin.
        bottom.useEndMargin = false
        bottom.addActions(container, listOf(MORE))
        assertEquals(0, (container.child(0).layoutParams as ViewGroup.MarginLayoutParams).marginEnd)

        val right = RightShortsActions(activity) { clicks += it }
        // Right builds neither CHANNEL_NAME nor DESC, so it adds nothing, and the container, which
        // held the bottom root, is left empty.
        assertFalse(right.addActions(container, listOf(CHANNEL_NAME, DESC)))
        assertEquals(0, container.childCount)
        // Right keeps MORE and SUBSCRIBE, in list order, directly in its root and drops DESC.
        assertTrue(right.addActions(container, listOf(MORE, SUBSCRIBE, DESC)))
        assertEquals(listOf(right.view(MORE), right.view(SUBSCRIBE)), container.child(0).let { c -> (0 until c.childCount).map { c.getChildAt(it) } })
        // Each element view is tagged with its placement.
        assertEquals(listOf("bottom", "right"), listOf(bottom.view(MORE), right.view(MORE)).map { it.getTag(ShortsActions.ViewTagKeys.tagKey()) })
    }

    @Test
    fun everyTapReachesThePageAsItsActionClick() {
        // Taps the element view itself, or an inner view found by id.
        fun ShortsActionsBase.tap(e: ActionElement, id: Int? = null) {
            (if (id == null) view(e) else view(e).findViewById(id)).performClick()
        }
        val expected = listOf(
            ActionClick.CHANNEL_AVATAR, ActionClick.SUBSCRIBE, ActionClick.LIKE, ActionClick.DISLIKE,
            ActionClick.COMMENT, ActionClick.SHARE, ActionClick.MORE
        )
        val bottom = BottomShortsActions(activity) { clicks += it }
        val right = RightShortsActions(activity) { clicks += it }
        val half = ActionsHalfFixed(activity) { clicks += it }
        // Only the bottom uses the shared container; right and half get their own, so one
        // placement's build does not empty another's.
        bottom.addActions(container, all)
        right.addActions(FrameLayout(activity), all)
        half.populateActions(FrameLayout(activity), all)
        // Every placement must report the same seven clicks in the same order.
        for (p in listOf(bottom, right, half)) {
            clicks.clear()
            // Clicks are compared in order, so these two taps must give the first two entries of
            // expected.
            p.tap(SUBSCRIBE, R.id.ch)
            p.tap(SUBSCRIBE, R.id.w2)
            listOf(LIKE, DISLIKE, COMMENT, SHARE, MORE).forEach { p.tap(it) }
            // In every placement, only the leaves nq and xz may be visible in the share view.
            assertEquals(listOf("nq", "xz"), shown(p.view(SHARE)))
            // The class name becomes the failure message, so a mismatch names the placement.
            assertEquals(p.javaClass.simpleName, expected, clicks)
        }
        clicks.clear()
        val top = ActionsTop(activity) { clicks += it }
        // The top places one kind per build, so SUBSCRIBE and MORE are tapped in separate builds.
        top.buildActions(container, listOf(SUBSCRIBE))
        top.tap(SUBSCRIBE, R.id.ch)
        top.tap(SUBSCRIBE, R.id.w2)
        top.buildActions(container, listOf(MORE))
        top.tap(MORE)
        assertEquals(listOf(ActionClick.CHANNEL_AVATAR, ActionClick.SUBSCRIBE, ActionClick.MORE), clicks)
    }

    @Test
    fun likeAnimationRunsOnceWhereThePlacementHasIt() {
        val top = ActionsTop(activity) { }
        top.buildActions(container, listOf(SUBSCRIBE))
        // The top built no LIKE view, so no animation starts.
        top.playLikeAnimation()
        assertEquals(0, likeStarts())
        val bottom = BottomShortsActions(activity) { }
        // Before any build there is no like view, and nothing starts.
        bottom.playLikeAnimation()
        assertEquals(0, likeStarts())
        bottom.addActions(container, listOf(LIKE))
        // Once LIKE is built, one call starts one run.
        bottom.playLikeAnimation()
        assertEquals(1, likeStarts())
        val right = RightShortsActions(activity) { }
        right.addActions(FrameLayout(activity), listOf(LIKE))
        right.playLikeAnimation()
        val half = ActionsHalfFixed(activity) { }
        half.populateActions(FrameLayout(activity), listOf(LIKE))
        half.playLikeAnimation()
        // Right and half each add one start, for a total of three.
        assertEquals(3, likeStarts())
    }

    @Test
    fun settersWriteTheBuiltViews() {
        val bottom = BottomShortsActions(activity) { }
        bottom.addActions(container, all)
        // The channel name goes into both the SUBSCRIBE and CHANNEL_NAME views, and the image URL
        // reaches the image loader once.
        bottom.setChannelInfo("https://img.invalid/a.jpg", "News")
        assertEquals("News", bottom.text(SUBSCRIBE, R.id.xz).text)
        assertEquals("News", bottom.text(CHANNEL_NAME, R.id.xz).text)
        assertTrue(ShadowLog.getLogsForTag("ImageLoader").single().msg.startsWith("load https://img.invalid/a.jpg"))
        // (true, true) shows the string ms and activates the text, while (null, false) shows ch
        // and deactivates it.
        bottom.setSubscribeState(true, true)
        assertEquals(activity.getString(R.string.ms), bottom.text(SUBSCRIBE, R.id.qp).text)
        assertTrue(bottom.text(SUBSCRIBE, R.id.qp).isActivated)
        bottom.setSubscribeState(null, false)
        assertEquals(activity.getString(R.string.ch), bottom.text(SUBSCRIBE, R.id.qp).text)
        assertFalse(bottom.text(SUBSCRIBE, R.id.qp).isActivated)
        // With false then true, the bottom hides w2 entirely (GONE) and shows the string ch.
        bottom.setSubscribeState(false, true)
        assertEquals(View.GONE, bottom.view(SUBSCRIBE).findViewById<View>(R.id.w2).visibility)
        assertEquals(activity.getString(R.string.ch), bottom.text(SUBSCRIBE, R.id.qp).text)

        bottom.setLikeState("12", R.drawable.va)
        assertEquals("12", bottom.text(LIKE, R.id.xz).text)
        assertEquals(R.drawable.va, bottom.icon(LIKE))
        // Null arguments leave the earlier count text unchanged.
        bottom.setLikeState(null, null)
        assertEquals("12", bottom.text(LIKE, R.id.xz).text)
        bottom.setDislikeIcon(R.drawable.y)
        assertEquals(R.drawable.y, bottom.icon(DISLIKE))
        // A disabled comment is not clickable and uses drawable v with color va; enabling it
        // switches to drawable va with color v.
        bottom.setCommentState("3", false)
        assertFalse(bottom.view(COMMENT).isClickable)
        assertEquals(R.drawable.v, bottom.icon(COMMENT))
        assertEquals(activity.getColor(R.color.va), bottom.text(COMMENT, R.id.xz).currentTextColor)
        bottom.setCommentState("4", true)
        assertTrue(bottom.view(COMMENT).isClickable)
        assertEquals(R.drawable.va, bottom.icon(COMMENT))
        assertEquals(activity.getColor(R.color.v), bottom.text(COMMENT, R.id.xz).currentTextColor)
        bottom.setDescription("About")
        // DESC is itself a TextView and holds the description text directly.
        assertEquals("About", (bottom.view(DESC) as TextView).text)

        val right = RightShortsActions(activity) { }
        right.addActions(FrameLayout(activity), listOf(SUBSCRIBE))
        val button = right.view(SUBSCRIBE).findViewById<View>(R.id.w2)
        // Right hides w2 as INVISIBLE rather than GONE, so the view keeps its space in the layout.
        right.setSubscribeState(true, true)
        assertEquals(View.INVISIBLE, button.visibility)
        right.setSubscribeState(null, false)
        // A null subscribe state shows the view again.
        assertEquals(View.VISIBLE, button.visibility)
        right.setSubscribeState(false, false)
        // (false, false) hides it here as well.
        assertEquals(View.INVISIBLE, button.visibility)
    }
}
