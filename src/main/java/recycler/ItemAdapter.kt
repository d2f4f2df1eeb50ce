/*
 * A groupie GroupAdapter whose submitList replaces the shown rows with the given items through
 * update.
 */
package recycler

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

/** Shows a list of rows of type [T]. */
open class ItemAdapter<T : RecyclerItem> : GroupAdapter<GroupieViewHolder>() {
    fun submitList(items: List<T>) = update(items)
}
