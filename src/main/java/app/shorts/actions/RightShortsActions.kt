/*
 * Builds the right-side action stack: one vertical LinearLayout with one row per requested
 * element, in the order of the actions argument, after filtering by elements. createElementView
 * inflates each view, wires listeners that forward an ActionClick to clickCallback, tags the view
 * with location and registers it in viewMap. ShortsActionsBase setters and playLikeAnimation then
 * work on those registered views. Unlike the bottom variant, there are no channel name or
 * description rows and no padding changes, and the column is attached only when at least one view
 * exists. The subscribe button is hidden rather than relabelled when its state changes.
 */
package app.shorts.actions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.ixvonex.module.shorts_impl.R
import util.ResourceUtils

/**
 * layout:
 *   layout.subscribe
 *   layout.like
 *   layout.dislike
 *   layout.comment
 *   layout.share
 *   layout.more
 */
internal class RightShortsActions(
    private val context: Context,
    private val clickCallback: (ActionClick) -> Unit
) : ShortsActionsBase() {

    /**
     * Stored as the tag on every created view.
     */
    val location = "right"

    val elements = arrayListOf(
        ActionElement.SUBSCRIBE,
        ActionElement.LIKE,
        ActionElement.DISLIKE,
        ActionElement.COMMENT,
        ActionElement.SHARE,
        ActionElement.MORE
    )

    /**
     * The host and viewMap are cleared before the empty check, so a null or empty list still wipes
     * earlier views. The result is true only when the column was attached.
     */
    fun addActions(layout: ViewGroup?, actions: List<ActionElement>?): Boolean {
        if (layout == null) {
            return false
        }
        clearLayout(layout)
        if (actions.isNullOrEmpty()) {
            return false
        }
        // The column gets no explicit layout params here; it receives the host's defaults when it
        // is added below.
        val root = LinearLayout(context).also { it.orientation = LinearLayout.VERTICAL }
        val actionList = actions.filter {
            elements.contains(it)
        }
        // Views are registered in viewMap as they are created, before they are attached. A
        // duplicate element produces two rows, and the map keeps the later view.
        val views = actionList.map {
            createElementView(it, location)
        }.filterNotNull()

        // When nothing survives the filter, the column is never added, so the host stays empty and
        // the method returns false.
        if (views.isNotEmpty()) {
            layout.addView(root)
            views.forEach {
                root.addView(it)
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
        // This is a no-op unless a LIKE view with an SVGAImageView child pu was built. With loops
        // set to 1, each call plays the animation once.
        findElementView(ActionElement.LIKE)?.findViewById<SVGAImageView>(R.id.pu)?.also {
            it.loops = 1
            it.startAnimation()
        }
    }

    /**
     * Each handler forwards one fixed ActionClick for the tapped view.
     */
    private fun onAvatarClick(me: RightShortsActions, view: View) {
        me.clickCallback(ActionClick.CHANNEL_AVATAR)
    }

    private fun onSubscribeClick(me: RightShortsActions, view: View) {
        me.clickCallback(ActionClick.SUBSCRIBE)
    }

    private fun onLikeClick(me: RightShortsActions, view: View) {
        me.clickCallback(ActionClick.LIKE)
    }

    private fun onDislikeClick(me: RightShortsActions, view: View) {
        me.clickCallback(ActionClick.DISLIKE)
    }

    private fun onCommentClick(me: RightShortsActions, view: View) {
        me.clickCallback(ActionClick.COMMENT)
    }

    private fun onShareClick(me: RightShortsActions, view: View) {
        me.clickCallback(ActionClick.SHARE)
    }

    private fun onMoreClick(me: RightShortsActions, view: View) {
        me.clickCallback(ActionClick.MORE)
    }

    /**
     * Views are inflated without a parent and keep the layout's own padding. Unknown elements
     * return null, which addActions drops.
     */
    fun createElementView(element: ActionElement, location: String): View? {
        return when (element) {
            ActionElement.COMMENT -> {
                LayoutInflater.from(context).inflate(R.layout.t0, null)
                    .also { v ->
                        v.findViewById<ImageView>(R.id.nq)
                            .setImageResource(R.drawable.va)
                        v.setOnClickListener { onCommentClick(this@RightShortsActions, it) }
                    }
            }
            ActionElement.DISLIKE -> {
                LayoutInflater.from(context).inflate(R.layout.t0, null)
                    .also { v ->
                        v.findViewById<ImageView>(R.id.nq)
                            .setImageResource(R.drawable.tv)
                        // Dislike and share labels come from string resources.
                        v.findViewById<TextView>(R.id.xz).text = ResourceUtils.getString(
                            R.string.b,
                            context
                        )
                        v.setOnClickListener { onDislikeClick(this@RightShortsActions, it) }
                    }
            }
            ActionElement.LIKE -> {
                LayoutInflater.from(context).inflate(R.layout.vg, null)
                    .also { v ->
                        v.findViewById<ImageView>(R.id.nq)
                            .setImageResource(R.drawable.y)
                        v.setOnClickListener { onLikeClick(this@RightShortsActions, it) }
                    }
            }
            ActionElement.SHARE -> {
                LayoutInflater.from(context).inflate(R.layout.t0, null)
                    .also { v ->
                        v.findViewById<ImageView>(R.id.nq)
                            .setImageResource(R.drawable.qt)
                        v.findViewById<TextView>(R.id.xz).text = ResourceUtils.getString(
                            R.string.rj,
                            context
                        )
                        v.setOnClickListener { onShareClick(this@RightShortsActions, it) }
                    }
            }
            ActionElement.MORE -> {
                LayoutInflater.from(context).inflate(R.layout.ms, null)
                    .also { v ->
                        v.findViewById<ImageView>(R.id.nq)
                            .setImageResource(R.drawable.q7)
                        v.setOnClickListener { onMoreClick(this@RightShortsActions, it) }
                    }
            }
            // Uses a different layout from the bottom variant, but the same ch and w2 ids, which
            // must both exist. ch reports CHANNEL_AVATAR and w2 reports SUBSCRIBE.
            ActionElement.SUBSCRIBE -> {
                LayoutInflater.from(context).inflate(R.layout.nq, null)
                    .also { v ->
                        v.findViewById<View>(R.id.ch)
                            .setOnClickListener { onAvatarClick(this@RightShortsActions, it) }
                        v.findViewById<View>(R.id.w2)
                            .setOnClickListener { onSubscribeClick(this@RightShortsActions, it) }
                    }
            }
            else -> null
        }?.also { view ->
            view.setTag(ShortsActions.ViewTagKeys.tagKey(), location)
            viewMap[element] = view
        }
    }

    /**
     * Replaces the base behaviour. A disabled button becomes INVISIBLE and keeps its space, and
     * active only toggles visibility. The active check reads isEnabled after enable is applied, so
     * (false, true) leaves the button disabled and invisible. (true, true) enables it and then
     * hides it. (null, false) shows it only if it is already enabled.
     */
    override fun setSubscribeState(enable: Boolean?, active: Boolean?) {
        findElementView(ActionElement.SUBSCRIBE)?.findViewById<View>(R.id.w2)?.also { btn ->
            if (enable != null) {
                btn.isEnabled = enable
                btn.visibility = if (enable) View.VISIBLE else View.INVISIBLE
            }
            if (active != null && btn.isEnabled) {
                btn.visibility = if (active == true) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
