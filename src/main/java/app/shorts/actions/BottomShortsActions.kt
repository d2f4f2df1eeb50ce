/*
 * Builds the bottom action area as one vertical column: subscribe, channel name and description
 * each take their own row, and like, dislike, comment, share and more share a single horizontal
 * row. addActions clears the host, drops requested elements not in elements, and creates each view
 * through createElementView. That method inflates the view, wires click listeners that forward an
 * ActionClick to clickCallback, tags the view with location and records it in the inherited
 * viewMap. Setters and playLikeAnimation find views only through that map, so they do nothing
 * until addActions has built the matching element; useEndMargin must also be set before addActions
 * to take effect.
 */
package app.shorts.actions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.opensource.svgaplayer.SVGAImageView
import com.ixvonex.module.shorts_impl.R
import util.DensityUtil
import util.ResourceUtils

/**
 * layout:
 *   subscribe / channel name / desc, one per row
 *   like dislike comment share more, in one horizontal row
 */
internal class BottomShortsActions(
    private val context: Context,
    private val clickCallback: (ActionClick) -> Unit
) : ShortsActionsBase() {

    /**
     * Both values are in dp and are converted with DensityUtil.dpToPx at the point of use:
     * paddingDp as the start padding of the text rows, marginDp as the column's end margin.
     */
    private val paddingDp = 16
    private val marginDp = 16

    /**
     * Stored as the tag on every view that createElementView returns.
     */
    val location = "bottom"

    /**
     * Acts only as a whitelist for addActions. Display order comes from the order of the actions
     * argument, not from this list.
     */
    val elements = arrayListOf(
        ActionElement.SUBSCRIBE,
        ActionElement.CHANNEL_NAME,
        ActionElement.DESC,
        ActionElement.LIKE,
        ActionElement.DISLIKE,
        ActionElement.COMMENT,
        ActionElement.SHARE,
        ActionElement.MORE
    )

    /**
     *  adds an end margin to the actions column
     */
    var useEndMargin = false

    /**
     * Returns true only when the host ends up with a child. A null layout returns false without
     * touching anything. Otherwise the host and viewMap are cleared first, even for a null or
     * empty list, so views and map entries from an earlier call never survive.
     */
    fun addActions(layout: ViewGroup?, actions: List<ActionElement>?): Boolean {
        if (layout == null) {
            return false
        }
        clearLayout(layout)
        if (actions.isNullOrEmpty()) {
            return false
        }
        // A duplicate element is kept and inflated twice; viewMap then holds only the later view.
        val actionList = actions.filter {
            elements.contains(it)
        }
        if (actionList.isEmpty()) {
            return false
        }
        // The column is attached to the host at once, before any element view is created.
        val root = LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL
            layout.addView(
                it,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )
            (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // With useEndMargin the end margin is 16dp converted to pixels; otherwise it is
                // reset to 0. Reassigning layoutParams below applies the change to the attached
                // view.
                marginEnd = if (useEndMargin) DensityUtil.dpToPx(marginDp) else 0
            }.let { margin ->
                it.layoutParams = margin
            }
        }
        // Created once but attached only when the first row button is built, so the row sits in
        // the column at the position of the first button-type element in the filtered order. If no
        // button element is requested, it is never attached.
        val actionContainer = LinearLayout(context).also { it.orientation = LinearLayout.HORIZONTAL }
        actionList.forEach { element ->
            when (element) {
                ActionElement.CHANNEL_NAME,
                ActionElement.SUBSCRIBE,
                ActionElement.DESC -> {
                    createElementView(element, location)?.also {
                        root.addView(it)
                    }
                }
                ActionElement.LIKE,
                ActionElement.DISLIKE,
                ActionElement.COMMENT,
                ActionElement.SHARE,
                ActionElement.MORE -> {
                    createElementView(element, location)?.also {
                        // The parent check makes sure the row is added to the column only once,
                        // however many buttons follow.
                        if (actionContainer.parent == null) {
                            root.addView(actionContainer)
                            (actionContainer.layoutParams as LinearLayout.LayoutParams).apply {
                                // The params come from adding the row to the vertical
                                // LinearLayout, so the cast holds. Width is forced to fill the
                                // column and height wraps the buttons.
                                width = ViewGroup.LayoutParams.MATCH_PARENT
                                height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }.let { params ->
                                actionContainer.layoutParams = params
                            }
                        }
                        actionContainer.addView(it)
                    }
                }
                else -> {}
            }
            // This runs after every element. Once the row holds four or more buttons, each gets
            // width 0 and weight 1 so they share the row equally. For example, with five buttons
            // all four are converted on the fourth pass, and all five on the fifth pass, each
            // taking a fifth of the width. With three or fewer buttons, they keep their own
            // widths.
            if (actionContainer.parent != null && actionContainer.childCount >= 4) {
                for (v in actionContainer.children) {
                    (v.layoutParams as LinearLayout.LayoutParams).apply {
                        width = 0
                        weight = 1f
                    }.let { params ->
                        v.layoutParams = params
                    }
                }
            }
        }
        if (layout.childCount == 0) {
            clearLayout(layout)
        }
        return layout.childCount > 0
    }

    /**
     * like animator
     */
    override fun playLikeAnimation() {
        // Looks up the registered LIKE view and its SVGAImageView with id pu. Nothing happens if
        // LIKE was not built or that child is missing. Setting loops to 1 makes the animation play
        // once per call.
        findElementView(ActionElement.LIKE)?.findViewById<SVGAImageView>(R.id.pu)?.also {
            it.loops = 1
            it.startAnimation()
        }
    }

    /**
     * Each handler below maps one tapped view to a single ActionClick value. The me argument is
     * the instance passed in from the listener lambda.
     */
    private fun onAvatarClick(me: BottomShortsActions, view: View) {
        me.clickCallback(ActionClick.CHANNEL_AVATAR)
    }

    private fun onSubscribeClick(me: BottomShortsActions, view: View) {
        me.clickCallback(ActionClick.SUBSCRIBE)
    }

    private fun onLikeClick(me: BottomShortsActions, view: View) {
        me.clickCallback(ActionClick.LIKE)
    }

    private fun onDislikeClick(me: BottomShortsActions, view: View) {
        me.clickCallback(ActionClick.DISLIKE)
    }

    private fun onCommentClick(me: BottomShortsActions, view: View) {
        me.clickCallback(ActionClick.COMMENT)
    }

    private fun onShareClick(me: BottomShortsActions, view: View) {
        me.clickCallback(ActionClick.SHARE)
    }

    private fun onMoreClick(me: BottomShortsActions, view: View) {
        me.clickCallback(ActionClick.MORE)
    }

    /**
     * Each view is inflated with a null parent, so it stays detached until the caller adds it. An
     * element without a branch returns null. Every returned view is tagged and registered in
     * viewMap, even when this is called outside addActions.
     */
    fun createElementView(element: ActionElement, location: String): View? {
        return when (element) {
            // Only the start padding is replaced, by 16dp; the layout's other paddings are kept.
            ActionElement.DESC -> {
                LayoutInflater.from(context).inflate(R.layout.rj, null)
                    .also { view ->
                        view.setPaddingRelative(
                            DensityUtil.dpToPx(paddingDp),
                            view.paddingTop,
                            view.paddingEnd,
                            view.paddingBottom
                        )
                    }
            }
            // The start padding becomes 16dp and all other paddings are zeroed.
            ActionElement.CHANNEL_NAME -> {
                LayoutInflater.from(context).inflate(R.layout.q7, null)
                    .also { view ->
                        view.setPaddingRelative(DensityUtil.dpToPx(paddingDp), 0, 0, 0)
                    }
            }
            // Two separate click targets inside one view: ch reports CHANNEL_AVATAR and w2 reports
            // SUBSCRIBE. findViewById is dereferenced directly, so the inflated layout must
            // contain both ids.
            ActionElement.SUBSCRIBE -> {
                LayoutInflater.from(context).inflate(R.layout.my, null)
                    .also { v ->
                        v.findViewById<View>(R.id.ch)
                            .setOnClickListener { onAvatarClick(this@BottomShortsActions, it) }
                        v.findViewById<View>(R.id.w2)
                            .setOnClickListener { onSubscribeClick(this@BottomShortsActions, it) }
                        v.setPaddingRelative(DensityUtil.dpToPx(paddingDp), 0, 0, 0)
                    }
            }
            // Each row button starts from zero padding. Comment, dislike and share share one
            // layout and differ only in icon, label and click value. The comment label stays as
            // inflated until setCommentState sets it.
            ActionElement.COMMENT -> {
                LayoutInflater.from(context).inflate(R.layout.t0, null)
                    .let { resetPadding(it) }
                    .also { v ->
                        v.findViewById<ImageView>(R.id.nq)
                            .setImageResource(R.drawable.va)
                        v.setOnClickListener { onCommentClick(this@BottomShortsActions, it) }
                    }
            }
            ActionElement.DISLIKE -> {
                LayoutInflater.from(context).inflate(R.layout.t0, null)
                    .let { resetPadding(it) }
                    .also { v ->
                        v.findViewById<ImageView>(R.id.nq)
                            .setImageResource(R.drawable.tv)
                        // Dislike and share get their label text from string resources through
                        // ResourceUtils.
                        v.findViewById<TextView>(R.id.xz).text = ResourceUtils.getString(
                            R.string.b,
                            context
                        )
                        v.setOnClickListener { onDislikeClick(this@BottomShortsActions, it) }
                    }
            }
            // LIKE uses its own layout, which is the view playLikeAnimation searches for the pu
            // child.
            ActionElement.LIKE -> {
                LayoutInflater.from(context).inflate(R.layout.vg, null)
                    .let { resetPadding(it) }
                    .also { v ->
                        v.findViewById<ImageView>(R.id.nq)
                            .setImageResource(R.drawable.y)
                        v.setOnClickListener { onLikeClick(this@BottomShortsActions, it) }
                    }
            }
            ActionElement.SHARE -> {
                LayoutInflater.from(context).inflate(R.layout.t0, null)
                    .let { resetPadding(it) }
                    .also { v ->
                        v.findViewById<ImageView>(R.id.nq)
                            .setImageResource(R.drawable.qt)
                        v.findViewById<TextView>(R.id.xz).text = ResourceUtils.getString(
                            R.string.rj,
                            context
                        )
                        v.setOnClickListener { onShareClick(this@BottomShortsActions, it) }
                    }
            }
            ActionElement.MORE -> {
                LayoutInflater.from(context).inflate(R.layout.ms, null)
                    .let { resetPadding(it) }
                    .also { v ->
                        v.findViewById<ImageView>(R.id.nq)
                            .setImageResource(R.drawable.q7)
                        v.setOnClickListener { onMoreClick(this@BottomShortsActions, it) }
                    }
            }
            else -> null
        }?.also { view ->
            view.setTag(ShortsActions.ViewTagKeys.tagKey(), location)
            // This replaces any earlier view registered for the same element.
            viewMap[element] = view
        }
    }

    /**
     * Returns the same view, so it can sit inside the let chains above.
     */
    fun resetPadding(view: View) = view.apply {
        setPaddingRelative(0, 0, 0, 0)
    }
}
