/*
 * Row for a second-level feedback option that also holds its parent first option. A click reports
 * both option ids, with true, to FeedbackTracker. It then calls the OptionClickListener with the
 * pair.
 */
package feedback.ui

import android.view.View

import com.ixvonex.module.feedback.R
import com.ixvonex.module.feedback_impl.entity.FirstOptionEntity
import com.ixvonex.module.feedback_impl.entity.SecondOptionEntity
import com.xwray.groupie.Item

import feedback.databinding.ItemSecondOptionBinding

import feedbacklistener.OptionClickListener

import feedbacktracker.FeedbackTracker

import lifecycleadapter.BaseItem

import optiontext.toDisplayText

class OptionPairItem(
    private val firstOption: FirstOptionEntity,
    private val secondOption: SecondOptionEntity,
    private val listener: OptionClickListener
) : BaseItem<ItemSecondOptionBinding>() {

    override fun bind(binding: ItemSecondOptionBinding, position: Int, payloads: List<Any>) {
        // The display text comes only from the second option; the first option is kept for
        // reporting and equality.
        binding.tvTitle.text = secondOption.toDisplayText(binding.root.context)
        binding.root.setOnClickListener(::onOptionClicked)
    }

    override fun getLayout() = R.layout.c

    /**
     * Two OptionPairItems count as the same only when both options and the listener are equal.
     * Other item types fall back to the base check.
     */
    override fun isSameAs(other: Item<*>): Boolean {
        return if (other is OptionPairItem) {
            other.secondOption == this.secondOption
                    && other.firstOption == this.firstOption
                    && other.listener == this.listener
        } else {
            super.isSameAs(other)
        }
    }

    override fun createBinding(itemView: View) = ItemSecondOptionBinding.bind(itemView)

    private fun onOptionClicked(view: View) {
        // Tracking happens before the listener is called.
        FeedbackTracker.reportOptionClick(
            firstOption.id,
            secondOption.id,
            true
        )
        listener.onOptionClick(firstOption, secondOption)
    }

}
