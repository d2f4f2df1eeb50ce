// Stand-in for groupie's GroupAdapter (groupie is not served by Maven Central): shows the items of its groups in a
// RecyclerView, one view type per layout, and diffs a new list of groups against the shown one.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

@Suppress("UNCHECKED_CAST")
open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>(), GroupDataObserver {
    private val groups = mutableListOf<Group>()
    private var items: List<Item<*>> = emptyList()

    /** Shows [newGroups] in place of the groups shown: rows that are the same item move or change in place. */
    fun update(newGroups: Collection<Group>) {
        val old = items
        groups.forEach { it.unregisterGroupDataObserver(this) }
        groups.clear()
        groups.addAll(newGroups)
        groups.forEach { it.registerGroupDataObserver(this) }
        items = flatten()
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = items.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                items[newPosition].isSameAs(old[oldPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                items[newPosition].isSameContent(old[oldPosition])
        }).dispatchUpdatesTo(this)
    }

    /**
     * Here any group change flattens every row again and redraws the whole list, while groupie's
     * adapter marks as changed only the rows of the group that changed.
     */
    override fun onChanged(group: Group) {
        items = flatten()
        notifyDataSetChanged()
    }

    private fun flatten() = groups.flatMap { group -> (0 until group.getItemCount()).map { group.getItem(it) } }

    override fun getItemCount() = items.size

    fun getItem(position: Int): Item<*> = items[position]

    override fun getItemViewType(position: Int) = items[position].getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return items.first { it.getLayout() == viewType }.createViewHolder(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    /**
     * No item click or long-click listener is passed to the item or set on the row here, unlike in
     * groupie's adapter.
     */
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val item = items[position] as Item<VH>
        holder.item = item
        item.bind(holder, position, payloads)
    }

    override fun onViewRecycled(holder: VH) {
        (holder.item as Item<VH>?)?.unbind(holder)
        holder.item = null
    }

    override fun onViewAttachedToWindow(holder: VH) {
        (holder.item as Item<VH>?)?.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        (holder.item as Item<VH>?)?.onViewDetachedFromWindow(holder)
    }
}
