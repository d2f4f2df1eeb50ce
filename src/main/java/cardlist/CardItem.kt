/*
 * Records the RecyclerView that holds the item view while the card is attached and clears it on
 * detach, so recyclerView is non-null only while the card is shown.
 */
package cardlist

import androidx.recyclerview.widget.RecyclerView
import lifecycleadapter.BaseItem

/** A feed card: knows its config key and, while on screen, the list that shows it. */
abstract class CardItem<T> : BaseItem<T>() {
    var recyclerView: RecyclerView? = null
        private set
    private var key = ""

    fun setConfigKey(key: String) { this.key = key }

    override fun onAttached(viewHolder: ViewHolder<T>) {
        // Null if the parent is not a RecyclerView. It is set before super, so subclass code in
        // onAttached already sees it.
        recyclerView = viewHolder.itemView.parent as? RecyclerView
        super.onAttached(viewHolder)
    }

    override fun onViewDetached(viewHolder: ViewHolder<T>) {
        recyclerView = null
        super.onViewDetached(viewHolder)
    }
}
