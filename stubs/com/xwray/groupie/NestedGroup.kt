// Stand-in for groupie's NestedGroup (groupie is not served by Maven Central): a group made of groups, whose items
// are theirs in order, and which passes their changes on to its own observers.
package com.xwray.groupie

abstract class NestedGroup : Group, GroupDataObserver {
    private val observers = mutableListOf<GroupDataObserver>()

    abstract fun getGroup(position: Int): Group

    abstract fun getGroupCount(): Int

    private fun groups() = (0 until getGroupCount()).map { getGroup(it) }

    override fun getItemCount() = groups().sumOf { it.getItemCount() }

    override fun getItem(position: Int): Item<*> {
        var rest = position
        for (group in groups()) {
            if (rest < group.getItemCount()) return group.getItem(rest)
            rest -= group.getItemCount()
        }
        throw IndexOutOfBoundsException("no item $position in a group of ${getItemCount()}")
    }

    override fun getPosition(item: Item<*>): Int {
        var before = 0
        for (group in groups()) {
            val position = group.getPosition(item)
            if (position >= 0) return before + position
            before += group.getItemCount()
        }
        return -1
    }

    override fun registerGroupDataObserver(groupDataObserver: GroupDataObserver) {
        observers += groupDataObserver
    }

    override fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver) {
        observers -= groupDataObserver
    }

    /** Observes [group], a new part of this one. */
    protected fun adopt(group: Group) = group.registerGroupDataObserver(this)

    protected fun release(group: Group) = group.unregisterGroupDataObserver(this)

    /**
     * This passes on a change of the whole group, while groupie's group reports only the changed
     * child's rows, offset by the item count of the groups before it.
     */
    override fun onChanged(group: Group) = notifyChanged()

    protected fun notifyChanged() = observers.toList().forEach { it.onChanged(this) }
}
