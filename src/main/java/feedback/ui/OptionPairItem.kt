package feedback.ui

import android.view.View

import com.ixvonex.module.feedback.R
import com.ixvonex.module.feedback_impl.entity.FirstOptionEntity
import com.ixvonex.module.feedback_impl.entity.SecondOptionEntity

import feedback.databinding.ItemSecondOptionBinding

import feedbacklistener.OptionClickListener

import feedbacktracker.FeedbackTracker

import lifecycleadapter.BaseItem

import optiontext.toDisplayText

import vz0.gc_2

class OptionPairItem(
    private val firstOption: FirstOptionEntity,
    private val secondOption: SecondOptionEntity,
    private val listener: OptionClickListener
) : BaseItem<ItemSecondOptionBinding>() {

    override fun e6(binding: ItemSecondOptionBinding, position: Int, payloads: List<Any>) {
        binding.tvTitle.text = secondOption.toDisplayText(binding.root.context)
        binding.root.setOnClickListener(::onOptionClicked)
    }

    override fun qp() = R.layout.c

    /**
     * Two pair items match in vk only when both options and the listener are equal. Any other item
     * falls back to the base check.
     */
    override fun vk(other: gc_2<*>): Boolean {
        return if (other is OptionPairItem) {
            other.secondOption == this.secondOption
                    && other.firstOption == this.firstOption
                    && other.listener == this.listener
        } else {
            super.vk(other)
        }
    }

    override fun m2(view: View) = ItemSecondOptionBinding.bind(view)

    private fun onOptionClicked(view: View) {
        // The true flag matches what FirstOptionItem passes when an option is chosen directly
        // rather than expanded.
        FeedbackTracker.reportOptionClick(
            firstOption.id,
            secondOption.id,
            true
        )
        listener.onOptionClick(firstOption, secondOption)
    }

}
