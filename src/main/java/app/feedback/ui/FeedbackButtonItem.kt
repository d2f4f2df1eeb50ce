/*
 * List row with one button whose enabled state lives in the item and reaches the view on each
 * bind.
 */
package app.feedback.ui

import android.view.View
import com.ixvonex.module.feedback.R
import databinding.ButtonBinding
import lifecycleadapter.BaseItem

internal class FeedbackButtonItem(
    private val listener: OnButtonClickListener
) : BaseItem<ButtonBinding>() {

    private var enabled = true

    override fun layoutId() = R.layout.x

    override fun createBinding(itemView: View) = ButtonBinding.bind(itemView)

    override fun unbind(binding: ButtonBinding) {
        binding.button.setOnClickListener(null)
    }

    /**
     * The view is not touched here; the new state shows only once notifyChanged leads to another
     * bind.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        notifyChanged()
    }

    override fun bind(
        binding: ButtonBinding,
        position: Int,
        payloads: List<Any>
    ) {
        binding.button.isEnabled = enabled
        binding.button.setOnClickListener { listener.onButtonClick() }
    }

    interface OnButtonClickListener {
        fun onButtonClick()
    }
}
