package feedback.ui

import android.view.View

import com.ixvonex.module.feedback.R
import com.ixvonex.module.feedback_impl.entity.FirstOptionEntity
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.Item

import feedback.databinding.ItemFirstOptionBinding

import feedbacklistener.OptionClickListener

import feedbacktracker.FeedbackTracker

import lifecycleadapter.BaseItem

import optiontext.toDisplayText

class FirstOptionItem(
    private val option: FirstOptionEntity,
    private val showDivider: Boolean,
    private val listener: OptionClickListener
) : BaseItem<ItemFirstOptionBinding>(), ExpandableItem {

    /**
     * Null until setExpandableGroup is called. Every use goes through ?., so earlier clicks neither toggle nor
     * report, and the arrow stays at 0.
     */
    private var expandableGroup: ExpandableGroup? = null

    override fun bind(binding: ItemFirstOptionBinding, position: Int, payloads: List<Any>) {
        binding.tvTitle.text = option.toDisplayText(binding.root.context)
        binding.divider.visibility = if (showDivider) View.VISIBLE else View.GONE
        // Rotation is recomputed from isExpanded() on every bind: 90 degrees when it is true, otherwise
        // 0, including when there is no group.
        binding.ivArrow.rotation =
            if (expandableGroup?.isExpanded() == true) 90f else 0f
        binding.root.setOnClickListener {
            onHeaderClicked(binding, it)
        }
    }

    // Without second-level options the option is chosen directly, otherwise the group is toggled.
    private fun onHeaderClicked(binding: ItemFirstOptionBinding, view: View) {
        // A null secondOptions is not treated as empty, so it takes the toggle branch.
        if (option.secondOptions?.isEmpty() == true) {
            FeedbackTracker.reportOptionClick(
                option.id,
                null,
                true
            )
            listener.onOptionClick(option, null)
        } else {
            // False is reported only when isExpanded() is false before the toggle, so closing the group or
            // having no group sends nothing.
            if (expandableGroup?.isExpanded() == false) {
                FeedbackTracker.reportOptionClick(
                    option.id,
                    null,
                    false
                )
            }
            expandableGroup?.onToggleExpanded()
            binding.ivArrow.rotation =
                if (expandableGroup?.isExpanded() == true) 90f else 0f
        }
    }

    override fun getLayout() = R.layout.my

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        expandableGroup = onToggleListener
    }

    override fun createBinding(itemView: View) = ItemFirstOptionBinding.bind(itemView)

    override fun isSameAs(other: Item<*>): Boolean {
        return if (other is FirstOptionItem) {
            other.option == this.option
                    && other.showDivider == showDivider
                    && other.listener == listener
        } else {
            super.isSameAs(other)
        }
    }

}
