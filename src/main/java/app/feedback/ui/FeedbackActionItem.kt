/*
 * List row with one button whose click calls onActionTriggered on the listener passed in. bind
 * sets the handler and unbind removes it, so a recycled view stops calling this item's listener.
 */
package app.feedback.ui

import android.view.View
import com.ixvonex.module.feedback.R
import databinding.ActionBinding
import lifecycleadapter.BaseItem

internal class FeedbackActionItem(
    private val listener: OnActionClickListener
) : BaseItem<ActionBinding>() {

    override fun layoutId() = R.layout.i6

    override fun createBinding(itemView: View) = ActionBinding.bind(itemView)

    override fun unbind(binding: ActionBinding) {
        binding.button.setOnClickListener(null)
    }

    override fun bind(
        binding: ActionBinding,
        position: Int,
        payloads: List<Any>
    ) {
        binding.button.setOnClickListener { listener.onActionTriggered() }
    }

    interface OnActionClickListener {
        fun onActionTriggered()
    }
}
