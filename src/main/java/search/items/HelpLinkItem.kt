/*
 * Shows the help-link string fully underlined and forwards row clicks to the optional onClick
 * callback.
 */
package search.items

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import com.ixvonex.module.search_impl.R
import databinding.HelpLinkBinding
import groupadapter.DiffItem
import lifecycleadapter.BaseItem
import resource.toResString

class HelpLinkItem(var onClick: ((View) -> Unit)?) : BaseItem<HelpLinkBinding>() {
    override fun bind(binding: HelpLinkBinding, position: Int, payloads: List<Any>) {
        binding.tvLink.text = SpannableString(R.string.search_help_link.toResString())
            .apply {
                // The span runs from index 0 to the text's length, so every character is
                // underlined.
                setSpan(UnderlineSpan(), 0, length, 0)
            }
        // A null onClick passes null, leaving the row without a click listener; onClick is read at
        // bind time, so assigning the var takes effect only at the next bind.
        binding.llLink.setOnClickListener(onClick?.let { invoke -> View.OnClickListener { invoke(it) } })
    }

    override fun isSameAs(other: DiffItem<*>): Boolean {
        return other is HelpLinkItem
    }

    override fun getLayout(): Int = R.layout.item_search_help_link

    override fun createBinding(itemView: View): HelpLinkBinding = HelpLinkBinding.bind(itemView)

    override fun unbind(binding: HelpLinkBinding) {
        super.unbind(binding)
        binding.llLink.setOnClickListener(null)
    }
}
