/*
 * Grid cell for one trending keyword. It shows a rank icon chosen from its bind position next to
 * the keyword, and a tap calls search with the key and the fixed source "trending_searches". Items
 * are equal, and match in diffing, by key alone.
 */
package search.items

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.ixvonex.module.search_impl.R
import databinding.SuggestionItemBinding
import groupadapter.DiffItem
import lifecycleadapter.BaseItem

class SuggestionItem(
    private val key: String,
    private val search: (String, String) -> Unit
) : BaseItem<SuggestionItemBinding>() {
    override fun bind(binding: SuggestionItemBinding, position: Int, payloads: List<Any>) {
        binding.ivRank.setImageDrawable(
            AppCompatResources.getDrawable(
                binding.root.context, when (position) {
                    0 -> R.drawable.ic_rank_first
                    1 -> R.drawable.ic_rank_second
                    else -> R.drawable.ic_rank_other
                }
            )
        )
        binding.tvKeyword.text = key
        binding.root.setOnClickListener {
            search(key, "trending_searches")
        }
    }

    override fun getSpanSize(position: Int, spanCount: Int): Int {
        // Always one span, whatever spanCount is passed.
        return 1
    }

    override fun equals(other: Any?): Boolean {
        return other is SuggestionItem && other.key == key
    }

    override fun isSameAs(other: DiffItem<*>): Boolean {
        return equals(other)
    }

    override fun getLayout(): Int = R.layout.item_search_suggestion

    override fun createBinding(itemView: View): SuggestionItemBinding = SuggestionItemBinding.bind(itemView)
}
