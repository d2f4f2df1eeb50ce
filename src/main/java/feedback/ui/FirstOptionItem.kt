package feedback.ui

import android.view.View

import com.ixvonex.module.feedback.R
import com.ixvonex.module.feedback_impl.entity.FirstOptionEntity

import feedback.databinding.ItemFirstOptionBinding

import feedbacklistener.OptionClickListener

import feedbacktracker.FeedbackTracker

import lifecycleadapter.BaseItem

import optiontext.toDisplayText

import vz0.gc_2

class FirstOptionItem(
    private val option: FirstOptionEntity,
    private val showDivider: Boolean,
    private val listener: OptionClickListener
) : BaseItem<ItemFirstOptionBinding>(), vz0.b_2 {

    /**
     * Null until tv is called. Every use goes through ?., so earlier clicks neither toggle nor
     * report, and the arrow stays at 0.
     */
    private var expandableGroup: vz0.tv_2? = null

    override fun e6(binding: ItemFirstOptionBinding, position: Int, payloads: List<Any>) {
        binding.tvTitle.text = option.toDisplayText(binding.root.context)
        binding.divider.visibility = if (showDivider) View.VISIBLE else View.GONE
        // Rotation is recomputed from s() on every e6 call: 90 degrees when it is true, otherwise
        // 0, including when there is no group.
        binding.ivArrow.rotation =
            if (expandableGroup?.s() == true) 90f else 0f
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
            // False is reported only when s() is false before the toggle, so closing the group or
            // having no group sends nothing.
            if (expandableGroup?.s() == false) {
                FeedbackTracker.reportOptionClick(
                    option.id,
                    null,
                    false
                )
            }
            expandableGroup?.td()
            binding.ivArrow.rotation =
                if (expandableGroup?.s() == true) 90f else 0f
        }
    }

    override fun qp() = R.layout.my

    override fun tv(onToggleListener: vz0.tv_2) {
        expandableGroup = onToggleListener
    }

    override fun m2(view: View) = ItemFirstOptionBinding.bind(view)

    override fun vk(other: gc_2<*>): Boolean {
        return if (other is FirstOptionItem) {
            other.option == this.option
                    && other.showDivider == showDivider
                    && other.listener == listener
        } else {
            super.vk(other)
        }
    }

}
