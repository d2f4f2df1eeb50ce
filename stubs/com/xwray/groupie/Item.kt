// Stand-in for groupie's Item (groupie is not served by Maven Central): one list row, a group of one item, that
// makes its view holder, binds and unbinds it, and says whether another item stands for the same row.
package com.xwray.groupie

import android.view.View

abstract class Item<VH : GroupieViewHolder> : Group {
    /**
     * In groupie, getLayout is abstract; here it falls back to getLayoutId, which throws unless
     * the item overrides one of the two.
     */
    open fun getLayout(): Int = getLayoutId()

    open fun getLayoutId(): Int = throw IllegalStateException("${javaClass.name} names no layout")

    /** A holder of the plain view; items whose holder keeps more make their own. */
    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH = GroupieViewHolder(itemView) as VH

    abstract fun bind(viewHolder: VH, position: Int)

    open fun bind(viewHolder: VH, position: Int, payloads: List<Any>) = bind(viewHolder, position)

    open fun unbind(viewHolder: VH) {}

    open fun onViewAttachedToWindow(viewHolder: VH) {}

    open fun onViewDetachedFromWindow(viewHolder: VH) {}

    open fun getSpanSize(spanCount: Int, position: Int): Int = spanCount

    /** Whether [other] stands for the same row, which may have other content; by default only this item does. */
    open fun isSameAs(other: Item<*>): Boolean = other === this

    /** Whether [other] shows the same content, so that its row need not be bound again. */
    open fun isSameContent(other: Item<*>): Boolean = other == this

    override fun getItemCount() = 1

    override fun getItem(position: Int): Item<*> =
        if (position == 0) this else throw IndexOutOfBoundsException("an item holds one row, not $position")

    override fun getPosition(item: Item<*>) = if (item === this) 0 else -1

    private val observers = mutableListOf<GroupDataObserver>()

    /**
     * Groupie's item keeps only its last observer and reports a change of its one row; here every
     * registered observer is kept, and each is told that the whole item changed.
     */
    override fun registerGroupDataObserver(groupDataObserver: GroupDataObserver) {
        observers += groupDataObserver
    }

    override fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver) {
        observers -= groupDataObserver
    }

    /** This row's content changed: its observers (the group or adapter showing it) bind it again. */
    fun notifyChanged() = observers.toList().forEach { it.onChanged(this) }
}
