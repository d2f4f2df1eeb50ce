/*
 * List row that hands one FeedbackCategory to its data binding, which fills the layout; it sets no
 * click handler, so unbind is not overridden.
 */
package app.feedback.ui

import android.view.View
import com.ixvonex.module.feedback.R
import databinding.CategoryBinding
import lifecycleadapter.BaseItem
import model.FeedbackCategory

internal class FeedbackCategoryItem(
    private val item: FeedbackCategory
) : BaseItem<CategoryBinding>() {

    override fun layoutId() = R.layout.q

    override fun createBinding(itemView: View) = CategoryBinding.bind(itemView)

    override fun bind(
        binding: CategoryBinding,
        position: Int,
        payloads: List<Any>
    ) {
        binding.item = item
    }
}
