/*
 * Feedback list header row showing an icon and a title, both given as resources. When expandable
 * is true, a click toggles the ExpandableGroup this item was given and swaps the end icon to match
 * the group's new state. Otherwise a click passes textRes to the FeedbackClickListener, and the
 * group is never touched.
 */
package feedback.ui

import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView

import com.ixvonex.module.feedback.R
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem

import feedback.databinding.ItemFeedbackTitleBinding

import feedbacklistener.FeedbackClickListener

import lifecycleadapter.BaseItem

class ExpandableTitleItem(
    @DrawableRes private val iconRes: Int,
    @StringRes private val textRes: Int,
    private val listener: FeedbackClickListener,
    private val expandable: Boolean = false
): BaseItem<ItemFeedbackTitleBinding>(),ExpandableItem {
    /**
     * Set only through setExpandableGroup. A click on an expandable title before it has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var expandableGroup: ExpandableGroup

    /**
     * Groupie's ExpandableGroup passes itself here when this item is its header.
     */
    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        this.expandableGroup = onToggleListener
    }

    override fun bind(binding: ItemFeedbackTitleBinding, position: Int, payloads: List<Any>) {
        // The icon is loaded through AppCompatResources with the view's own context, so vector
        // drawables resolve with the current theme.
        binding.ivIcon.apply {
            setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    iconRes
                )
            )
        }
        binding.setTitleRes(textRes)
        // The lambda captures this binding, so a click changes the end icon of the view bound at
        // that moment.
        binding.root.setOnClickListener {
            onItemClicked(binding, it)
        }
    }

    override fun createBinding(itemView: View) = ItemFeedbackTitleBinding.bind(itemView)

    override fun getLayout() = R.layout.l

    private fun onItemClicked(binding: ItemFeedbackTitleBinding, view: View) {
        // The expandable flag is fixed at construction and defaults to false, so such items only
        // report their title.
        if (expandable) {
            toggleExpand(binding.ivEndIcon)
        }else{
            listener.onTitleClick(textRes)
        }
    }

    private fun toggleExpand(mRotation: AppCompatImageView) {
        // isExpanded() is read after onToggleExpanded(), so the end icon follows the state the toggle left behind.
        expandableGroup.onToggleExpanded()
        // R.drawable.rj marks the expanded state and R.drawable.tn the collapsed one.
        if (expandableGroup.isExpanded()) {
            mRotation.setImageDrawable(
                AppCompatResources.getDrawable(
                    mRotation.context,
                    R.drawable.rj
                )
            )
        } else {
            mRotation.setImageDrawable(
                AppCompatResources.getDrawable(
                    mRotation.context,
                    R.drawable.tn
                )
            )
        }
    }
}
