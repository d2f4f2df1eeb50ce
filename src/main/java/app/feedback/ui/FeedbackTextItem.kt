/*
 * List row showing one string, starting as requiredText. setText stores a new one and calls
 * notifyChanged; the TextView takes it only when bind runs again.
 */
package app.feedback.ui

import android.view.View
import com.ixvonex.module.feedback.R
import databinding.TextBinding
import lifecycleadapter.BaseItem

internal class FeedbackTextItem(
    requiredText: String
) : BaseItem<TextBinding>() {

    private var text = requiredText

    override fun layoutId() = R.layout.af

    override fun createBinding(itemView: View) = TextBinding.bind(itemView)

    fun setText(text: String) {
        this.text = text
        notifyChanged()
    }

    override fun bind(
        binding: TextBinding,
        position: Int,
        payloads: List<Any>
    ) {
        binding.textView.text = text
    }
}
