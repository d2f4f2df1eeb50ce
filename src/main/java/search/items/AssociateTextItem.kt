/*
 * Renders one associate-text suggestion row and routes three gestures to caller-supplied
 * callbacks, each given the same associateText: the fill icon goes to fill, a tap on the row to
 * search, and a long press to ask. Rows match in diffing by text, and unbind clears every listener
 * that bind sets.
 */
package search.items

import android.view.View
import com.ixvonex.module.search_impl.R
import databinding.AssociateTextBinding
import groupadapter.DiffItem
import lifecycleadapter.BaseItem

class AssociateTextItem(
    val associateText: String,
    val fill: (String) -> Unit,
    val search: (String) -> Unit,
    val ask: (String) -> Unit
) : BaseItem<AssociateTextBinding>() {
    override fun bind(binding: AssociateTextBinding, position: Int, payloads: List<Any>) {
        binding.tvAssociateText.text = associateText

        binding.ivFill.setOnClickListener {
            fill(associateText)
        }
        binding.llAssociate.setOnClickListener {
            search(associateText)
        }
        binding.llAssociate.setOnLongClickListener {
            ask(associateText)
            // Returning true consumes the long press, so the row's click listener does not also
            // fire search after ask.
            return@setOnLongClickListener true
        }
    }

    override fun createBinding(itemView: View): AssociateTextBinding {
        return AssociateTextBinding.bind(itemView)
    }

    override fun getLayout(): Int = R.layout.item_search_associate

    override fun isSameAs(other: DiffItem<*>): Boolean {
        return if (other is AssociateTextItem) {
            other.associateText == associateText
        } else super.isSameAs(other)
    }

    override fun unbind(binding: AssociateTextBinding) {
        super.unbind(binding)
        binding.ivFill.setOnClickListener(null)
        binding.llAssociate.setOnClickListener(null)
        binding.llAssociate.setOnLongClickListener(null)
    }
}
