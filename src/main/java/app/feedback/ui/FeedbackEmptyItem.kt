/*
 * List row that only inflates its layout; bind sets nothing, so every position looks the same.
 */
package app.feedback.ui

import android.view.View
import com.ixvonex.module.feedback.R
import databinding.EmptyBinding
import lifecycleadapter.BaseItem

internal class FeedbackEmptyItem : BaseItem<EmptyBinding>() {

    override fun layoutId() = R.layout.uo

    override fun createBinding(itemView: View) = EmptyBinding.bind(itemView)

    override fun bind(
        binding: EmptyBinding,
        position: Int,
        payloads: List<Any>
    ) {

    }
}
