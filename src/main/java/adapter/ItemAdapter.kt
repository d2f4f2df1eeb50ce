/*
 * Wraps groupie's adapter so that a whole list is swapped in by diffing and one listener receives
 * every row tap.
 */
package adapter

import android.view.View
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/** A list adapter over a plain list of rows, with one click listener for all rows. */
@Suppress("UNCHECKED_CAST")
class ItemAdapter<VH : GroupieViewHolder> : GroupAdapter<VH>() {
    private var clickListener: ((Item<VH>, View) -> Unit)? = null

    fun setItems(items: List<Item<*>>) = update(items)

    fun clear() = update(emptyList())

    fun setOnItemClickListener(listener: ((Item<VH>, View) -> Unit)?) {
        clickListener = listener
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val item = getItem(position) as Item<VH>
        // Set after the row's own binding, so it replaces any click listener the row put on its
        // view. The listener is read at tap time, and a null listener makes taps do nothing.
        holder.itemView.setOnClickListener { view -> clickListener?.invoke(item, view) }
    }
}
