/*
 * Exposes the search page's row views to adapters: each binding's static bind wraps an already
 * inflated row, and its constructor looks the listed views up by id once. None of these bindings
 * holds data, sets text or attaches listeners, so everything shown and every tap are handled by
 * the code that binds them.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.module.search_impl.R

// Bindings of the search page's rows' layouts (item_search_*).

class AssociateTextBinding private constructor(root: View) : ViewDataBinding(root) {
    val tvAssociateText: TextView = root.findViewById(R.id.tv_associate_text)
    val ivFill: View = root.findViewById(R.id.iv_fill)
    val llAssociate: View = root.findViewById(R.id.ll_associate)

    /**
     * bind does not inflate anything; it wraps the view it is given.
     */
    companion object { @JvmStatic fun bind(view: View) = AssociateTextBinding(view) }
}

class HelpLinkBinding private constructor(root: View) : ViewDataBinding(root) {
    val tvLink: TextView = root.findViewById(R.id.tv_link)
    val llLink: View = root.findViewById(R.id.ll_link)

    companion object { @JvmStatic fun bind(view: View) = HelpLinkBinding(view) }
}

class ResultsGridBinding private constructor(root: View) : ViewDataBinding(root) {
    /**
     * Neither an adapter nor a layout manager is set here; the caller supplies both before the
     * grid shows anything.
     */
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

    companion object { @JvmStatic fun bind(view: View) = ResultsGridBinding(view) }
}

class SuggestionItemBinding private constructor(root: View) : ViewDataBinding(root) {
    val ivRank: ImageView = root.findViewById(R.id.iv_rank)
    val tvKeyword: TextView = root.findViewById(R.id.tv_keyword)

    companion object { @JvmStatic fun bind(view: View) = SuggestionItemBinding(view) }
}

class ToggleItemBinding private constructor(root: View) : ViewDataBinding(root) {
    /**
     * Only the content container is found; the row's other children are not reachable through this
     * binding.
     */
    val llContent: View = root.findViewById(R.id.ll_content)

    companion object { @JvmStatic fun bind(view: View) = ToggleItemBinding(view) }
}

class SearchHeaderBinding private constructor(root: View) : ViewDataBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)

    companion object { @JvmStatic fun bind(view: View) = SearchHeaderBinding(view) }
}

class SimpleVideoBinding private constructor(root: View) : ViewDataBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val tvChannel: TextView = root.findViewById(R.id.tv_channel)
    val tvDuration: TextView = root.findViewById(R.id.tv_duration)

    companion object { @JvmStatic fun bind(view: View) = SimpleVideoBinding(view) }
}
