/*
 * Builds the top placement of short-video actions: a vertical root layout that holds either header
 * views or a horizontal, end-aligned carousel of action views, never both. buildActions filters
 * the request against supportedElements and asks inflateElementView for each view. A local section
 * counter records which kind was placed first. inflateElementView tags each view with the location
 * string, records it in viewMap and sends its taps to onClickListener as ActionClick values.
 * playLikeAnimation does nothing for this placement.
 */
package app.shorts.actions

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import com.ixvonex.module.shorts_impl.R

import util.ResourceUtils

class ActionsTop(
    val context: Context,
    val onClickListener: (ActionClick) -> Unit
) : ShortsActionsBase() {
    
    /**
     * Value written under the ShortsActions tag key into every view built here.
     */
    val location = "top"
    /**
     * Only SUBSCRIBE and MORE pass the filter in buildActions, so its other header and action
     * branches are reached only if this list grows.
     */
    val supportedElements = arrayListOf(ActionElement.SUBSCRIBE, ActionElement.MORE)
    /**
     * Assigned to the root layout's marginEnd as a pixel value, with no dp conversion.
     */
    private val marginEnd = 16
    
    /**
     * A null container returns false and is left untouched; any other call runs clearLayout on the
     * container first. Filtering keeps the caller's order, which decides what the section logic
     * below keeps.
     */
    fun buildActions(container: ViewGroup?, elementList: List<ActionElement>?): Boolean {
        if (container == null) return false
        
        clearLayout(container)
        if (elementList.isNullOrEmpty()) return false
        
        // Filter elements that this placement supports
        val filtered = elementList.filter { supportedElements.contains(it) }
        if (filtered.isEmpty()) return false
        
        // Container for this placement
        val rootLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        container.addView(rootLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        
        // Set margin for root layout
        rootLayout.layoutParams = (rootLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            this.marginEnd = this@ActionsTop.marginEnd
        }
        
        // Carousel layout for actions
        val carouselLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.END
        }
        
        // -1: nothing added yet, 0: header elements added, 1: action elements added
        var section = -1
        
        for (element in filtered) {
            when (element) {
                ActionElement.CHANNEL_NAME,
                ActionElement.SUBSCRIBE,
                ActionElement.DESC -> {
                    val view = inflateElementView(element, location)
                    if (view != null) {
                        // Only add header elements if the carousel hasn't been started yet
                        if (section == -1 || section == 0) {
                            rootLayout.addView(view)
                            section = 0
                        }
                    }
                }
                ActionElement.LIKE,
                ActionElement.DISLIKE,
                ActionElement.COMMENT,
                ActionElement.SHARE,
                ActionElement.MORE -> {
                    val view = inflateElementView(element, location)
                    if (view != null) {
                        // Only add action elements if no header element was added
                        if (section == -1 || section == 1) {
                            // The carousel is attached only with its first action view, so an
                            // all-header request never leaves an empty row in the root.
                            if (carouselLayout.parent == null) {
                                rootLayout.addView(carouselLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                            }
                            // Each action view starts at wrap-content width; the block below may
                            // switch all of them to weights.
                            carouselLayout.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                            section = 1
                        }
                    }
                }
                else -> {}
            }
            
            // If carousel has 4+ children, adjust their layout params to equally share space
            if (carouselLayout.parent != null) {
                carouselLayout.gravity = Gravity.END
                carouselLayout.requestLayout()
                if (carouselLayout.childCount >= 4) {
                    for (child in carouselLayout.children) {
                        val params = child.layoutParams as LinearLayout.LayoutParams
                        params.width = 0
                        params.weight = 1.0f
                        child.layoutParams = params
                    }
                }
            }
        }
        
        // If nothing was attached, the container is cleared again and false is returned.
        if (rootLayout.childCount == 0) {
            clearLayout(container)
        }
        
        return rootLayout.childCount > 0
    }
    
    /**
     * The when has no else branch, so it must cover every ActionElement value, and a new value
     * needs a branch here. CHANNEL_NAME, DESC and SEARCH yield null, which returns null without
     * tagging or storing anything, and buildActions then skips them. Views keep their layout
     * padding, unlike in ActionsHalfFixed.
     */
    fun inflateElementView(element: ActionElement, location: String): View? {
        val view = when (element) {
            ActionElement.CHANNEL_NAME -> null
            ActionElement.DESC -> null
            ActionElement.SUBSCRIBE -> {
                // The avatar and the subscribe button are wired separately and report
                // CHANNEL_AVATAR and SUBSCRIBE; the root itself gets no listener.
                LayoutInflater.from(context).inflate(R.layout.af, null).apply {
                    findViewById<View>(R.id.ch).setOnClickListener { onChannelAvatarClick(it) }
                    findViewById<View>(R.id.w2).setOnClickListener { onSubscribeClick(it) }
                }
            }
            ActionElement.LIKE -> {
                // Action views take the click listener on their root, so a tap anywhere in the
                // view reports the action.
                LayoutInflater.from(context).inflate(R.layout.vg, null).apply {
                    findViewById<ImageView>(R.id.nq).setImageResource(R.drawable.y)
                    setOnClickListener { onLikeClick(it) }
                }
            }
            ActionElement.DISLIKE -> {
                // DISLIKE, COMMENT and SHARE share one layout and differ in icon, with DISLIKE and
                // SHARE also setting label text.
                LayoutInflater.from(context).inflate(R.layout.t0, null).apply {
                    findViewById<ImageView>(R.id.nq).setImageResource(R.drawable.tv)
                    findViewById<TextView>(R.id.xz).text = ResourceUtils.getString(R.string.b, context)
                    setOnClickListener { onDislikeClick(it) }
                }
            }
            ActionElement.COMMENT -> {
                LayoutInflater.from(context).inflate(R.layout.t0, null).apply {
                    findViewById<ImageView>(R.id.nq).setImageResource(R.drawable.va)
                    setOnClickListener { onCommentClick(it) }
                }
            }
            ActionElement.SHARE -> {
                LayoutInflater.from(context).inflate(R.layout.t0, null).apply {
                    findViewById<ImageView>(R.id.nq).setImageResource(R.drawable.qt)
                    findViewById<TextView>(R.id.xz).text = ResourceUtils.getString(R.string.rj, context)
                    setOnClickListener { onShareClick(it) }
                }
            }
            ActionElement.MORE -> {
                LayoutInflater.from(context).inflate(R.layout.ms, null).apply {
                    findViewById<ImageView>(R.id.nq).setImageResource(R.drawable.tn)
                    setOnClickListener { onMoreClick(it) }
                }
            }
            ActionElement.SEARCH -> null
        }
        
        // Tag the view
        view?.setTag(ShortsActions.ViewTagKeys.tagKey(), location)
        // A non-null view is stored under element in viewMap; a null view ends the method here.
        viewMap[element] = view ?: return null
        
        return view
    }
    
    /**
     * Does nothing, so LIKE in this placement has no animation even when a like view was built.
     */
    override fun playLikeAnimation() {
        // No animation for top placement
    }
    
    /**
     * Each handler ignores the tapped view and forwards one fixed ActionClick.
     */
    private fun onChannelAvatarClick(view: View) {
        onClickListener(ActionClick.CHANNEL_AVATAR)
    }
    
    private fun onSubscribeClick(view: View) {
        onClickListener(ActionClick.SUBSCRIBE)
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
}
