/*
 * Builds the half-fixed set of short-video action controls inside a caller-supplied container and
 * reports each tap to the caller as an ActionClick value. populateActions filters the requested
 * elements against the supported list and inflates one group layout. The group's subscribe and
 * description views are only shown or hidden, and its functions row is filled with views from
 * createElementView. Each view it builds or reuses is tagged with the placement string and
 * recorded in viewMap under its element. playLikeAnimation finds the like view through
 * findElementView, so there is only something to animate once a like view has been built.
 */
package app.shorts.actions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.opensource.svgaplayer.SVGAImageView
import com.ixvonex.module.shorts_impl.R

import binding.ActionsGroupBinding

import util.DensityUtil
import util.ResourceUtils

/**
 * onClickListener receives one ActionClick per tap; the tapped View itself is never passed on.
 */
class ActionsHalfFixed(
    val context: Context,
    val onClickListener: (ActionClick) -> Unit
) : ShortsActionsBase() {
    
    /**
     * When true, the group root gets an end margin of marginDp converted to pixels; when false the
     * margin is 0.
     */
    private var endMarginEnabled = false
    /**
     * Start padding in dp for the channel-name, description and subscribe views built by
     * createElementView, converted with DensityUtil.dpToPx when they are inflated.
     */
    private val paddingDp = 16
    private val marginDp = 16
    /**
     * Value written under the ShortsActions tag key into every view this class builds or reuses.
     */
    val placement = "half_fixed"
    
    /**
     * populateActions drops any requested element missing from this list, so CHANNEL_NAME and
     * SEARCH never reach the layout through it.
     */
    val elements = arrayListOf(
        ActionElement.SUBSCRIBE,
        ActionElement.DESC,
        ActionElement.LIKE,
        ActionElement.DISLIKE,
        ActionElement.COMMENT,
        ActionElement.SHARE,
        ActionElement.MORE
    )
    
    /**
     * A null container returns false and is left untouched; otherwise clearLayout runs first, so
     * an empty or unsupported request still returns false after that call. The filter keeps the
     * caller's order and any duplicates. For example, [MORE, LIKE, CHANNEL_NAME] becomes [MORE,
     * LIKE], and the functions row shows MORE before LIKE.
     */
    fun populateActions(container: ViewGroup?, elementList: List<ActionElement>?): Boolean {
        if (container == null) return false
        
        clearLayout(container)
        if (elementList.isNullOrEmpty()) return false
        
        // Filter elements that this placement supports
        val filtered = elementList.filter { elements.contains(it) }
        if (filtered.isEmpty()) return false
        
        // Inflate this shorts actions group
        val groupViewBinding = ActionsGroupBinding.inflate(LayoutInflater.from(context))
        val groupRoot = groupViewBinding.root
        // After addView, groupRoot.layoutParams is the FrameLayout.LayoutParams passed here, a
        // MarginLayoutParams subclass, so the cast below holds. Assigning the params back
        // afterwards makes the changed margin take effect.
        container.addView(groupRoot, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        
        // Set margin for group
        groupRoot.layoutParams = (groupRoot.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // With endMarginEnabled false the end margin is 0 px; with it true it is dpToPx(16).
            this.marginEnd = if (endMarginEnabled) DensityUtil.dpToPx(marginDp) else 0
        }
        
        // Row that receives the LIKE, DISLIKE, COMMENT, SHARE and MORE views, in filtered order.
        val functionsLayout = groupViewBinding.llFunctions
        
        // Subscribe element of the group layout
        groupViewBinding.subscribe.also {
            // The view is registered in viewMap even when it is hidden.
            it.visibility = if (filtered.contains(ActionElement.SUBSCRIBE)) View.VISIBLE else View.GONE
            // Tags the view with this placement in the keyed slot, the same tagging that
            // createElementView gives inflated views.
            it.setTag(ShortsActions.ViewTagKeys.tagKey(), placement)
            viewMap[ActionElement.SUBSCRIBE] = it
        }
        // The listeners are set whether or not the subscribe view is visible, and they report the
        // same clicks that createElementView wires for a standalone SUBSCRIBE view.
        groupViewBinding.channelAvatar.setOnClickListener { onChannelAvatarClick(it) }
        groupViewBinding.subscribeButton.setOnClickListener { onSubscribeButtonClick(it) }
        
        // Desc element of the group layout
        groupViewBinding.descBinding.root.also {
            // Shown only when DESC was requested; like SUBSCRIBE, it is tagged and stored in
            // viewMap even while hidden.
            it.visibility = if (filtered.contains(ActionElement.DESC)) View.VISIBLE else View.GONE
            it.setTag(ShortsActions.ViewTagKeys.tagKey(), placement)
            viewMap[ActionElement.DESC] = it
        }
        
        // Add function elements
        for (element in filtered) {
            // SUBSCRIBE and DESC fall into the empty branch because the group layout already holds
            // them. A duplicated element, such as LIKE twice, adds two views, and viewMap is
            // assigned the second.
            when (element) {
                ActionElement.LIKE,
                ActionElement.DISLIKE,
                ActionElement.COMMENT,
                ActionElement.SHARE,
                ActionElement.MORE -> {
                    val view = createElementView(element, placement)
                    // A null view is skipped rather than added to the row.
                    if (view != null) {
                        functionsLayout.addView(view)
                    }
                }
                else -> {}
            }
        }
        
        // If the container has no children at this point, clearLayout is called again before false
        // is returned.
        if (container.childCount == 0) {
            clearLayout(container)
        }
        
        return container.childCount > 0
    }
    
    /**
     * Inflates each element with a null parent, so the caller's addView decides its sizing.
     * Function elements get zero padding and a click listener on their root. CHANNEL_NAME and
     * SUBSCRIBE get paddingDp at the start and 0 elsewhere, while DESC gets paddingDp at the start
     * and keeps its other padding.
     */
    fun createElementView(element: ActionElement, location: String): View? {
        val view = when (element) {
            ActionElement.LIKE -> {
                LayoutInflater.from(context).inflate(R.layout.qt, null).apply {
                    // applyZeroPadding returns the view it was given, so root is this same
                    // inflated view.
                    val root = applyZeroPadding(this)
                    root.findViewById<ImageView>(R.id.nq).setImageResource(R.drawable.y)
                    root.setOnClickListener { onLikeClick(it) }
                }
            }
            ActionElement.DISLIKE -> {
                // DISLIKE and COMMENT share one layout and differ only in icon, with DISLIKE also
                // setting the label text.
                LayoutInflater.from(context).inflate(R.layout.tn, null).apply {
                    val root = applyZeroPadding(this)
                    root.findViewById<ImageView>(R.id.nq).setImageResource(R.drawable.tv)
                    root.findViewById<TextView>(R.id.xz).text = ResourceUtils.getString(R.string.b, context)
                    root.setOnClickListener { onDislikeClick(it) }
                }
            }
            ActionElement.COMMENT -> {
                LayoutInflater.from(context).inflate(R.layout.tn, null).apply {
                    val root = applyZeroPadding(this)
                    root.findViewById<ImageView>(R.id.nq).setImageResource(R.drawable.va)
                    root.setOnClickListener { onCommentClick(it) }
                }
            }
            ActionElement.SHARE -> {
                LayoutInflater.from(context).inflate(R.layout.t0, null).apply {
                    val root = applyZeroPadding(this)
                    root.findViewById<ImageView>(R.id.nq).setImageResource(R.drawable.qt)
                    root.findViewById<TextView>(R.id.xz).text = ResourceUtils.getString(R.string.rj, context)
                    root.setOnClickListener { onShareClick(it) }
                }
            }
            ActionElement.MORE -> {
                LayoutInflater.from(context).inflate(R.layout.ms, null).apply {
                    val root = applyZeroPadding(this)
                    root.findViewById<ImageView>(R.id.nq).setImageResource(R.drawable.q7)
                    root.setOnClickListener { onMoreClick(it) }
                }
            }
            // CHANNEL_NAME is not in elements, so populateActions never reaches this branch; it
            // runs only when createElementView is called directly.
            ActionElement.CHANNEL_NAME -> {
                LayoutInflater.from(context).inflate(R.layout.q7, null).apply {
                    setPaddingRelative(DensityUtil.dpToPx(paddingDp), 0, 0, 0)
                }
            }
            ActionElement.DESC -> {
                LayoutInflater.from(context).inflate(R.layout.rj, null).apply {
                    setPaddingRelative(DensityUtil.dpToPx(paddingDp), this.paddingTop, this.paddingEnd, this.paddingBottom)
                }
            }
            ActionElement.SUBSCRIBE -> {
                LayoutInflater.from(context).inflate(R.layout.my, null).apply {
                    findViewById<View>(R.id.ch).setOnClickListener { onChannelAvatarTap(it) }
                    findViewById<View>(R.id.w2).setOnClickListener { onSubscribeClick(it) }
                    setPaddingRelative(DensityUtil.dpToPx(paddingDp), 0, 0, 0)
                }
            }
            else -> null
        }
        
        // Tag view
        view?.setTag(ShortsActions.ViewTagKeys.tagKey(), location)
        // An element that produced no view ends the method here with null and nothing stored;
        // otherwise the view is stored under element.
        viewMap[element] = view ?: return null
        
        return view
    }
    
    /**
     * Looks up the like view and then the SVGAImageView inside it, and plays one loop; if either
     * is missing, nothing happens.
     */
    override fun playLikeAnimation() {
        val likeView = findElementView(ActionElement.LIKE)
        val svgaImageView = likeView?.findViewById<SVGAImageView>(R.id.pu)
        svgaImageView?.apply {
            loops = 1
            startAnimation()
        }
    }
    
    private fun applyZeroPadding(view: View): View {
        view.setPaddingRelative(0, 0, 0, 0)
        return view
    }
    
    /**
     * Each handler ignores the tapped view and forwards one fixed ActionClick.
     */
    private fun onSubscribeClick(view: View) {
        onClickListener(ActionClick.SUBSCRIBE)
    }
    
    private fun onChannelAvatarClick(view: View) {
        onClickListener(ActionClick.CHANNEL_AVATAR)
    }
    
    private fun onLikeClick(view: View) {
        onClickListener(ActionClick.LIKE)
    }
    
    private fun onDislikeClick(view: View) {
        onClickListener(ActionClick.DISLIKE)
    }
    
    private fun onCommentClick(view: View) {
        onClickListener(ActionClick.COMMENT)
    }
    
    private fun onShareClick(view: View) {
        onClickListener(ActionClick.SHARE)
    }
    
    private fun onMoreClick(view: View) {
        onClickListener(ActionClick.MORE)
    }
    
    /**
     * The group's subscribe button reports the same SUBSCRIBE click as the standalone subscribe
     * view's listener.
     */
    private fun onSubscribeButtonClick(view: View) {
        onClickListener(ActionClick.SUBSCRIBE)
    }
    
    /**
     * Used by standalone SUBSCRIBE views from createElementView; the group layout's avatar goes
     * through onChannelAvatarClick instead.
     */
    private fun onChannelAvatarTap(view: View) {
        onClickListener(ActionClick.CHANNEL_AVATAR)
    }
}
