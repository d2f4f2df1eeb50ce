// Stand-in for groupie's Group and GroupDataObserver (groupie is not served by Maven Central): a group is a run of
// list items that an adapter shows in a row, and tells its observer when they change.
package com.xwray.groupie

interface Group {
    fun getItemCount(): Int
    fun getItem(position: Int): Item<*>
    fun getPosition(item: Item<*>): Int
    fun registerGroupDataObserver(groupDataObserver: GroupDataObserver)
    fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver)
}

/**
 * Only whole-group changes reach this observer here; groupie's observer also has calls for single
 * items and for ranges inserted, changed, removed or moved.
 */
interface GroupDataObserver {
    /** The items of [group] changed; the adapter shows them again. */
    fun onChanged(group: Group)
}
