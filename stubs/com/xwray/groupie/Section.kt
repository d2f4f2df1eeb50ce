// Stand-in for groupie's Section (groupie is not served by Maven Central): an optional header group above a list
// of groups.
package com.xwray.groupie

open class Section : NestedGroup() {
    private var header: Group? = null
    private val children = mutableListOf<Group>()

    /**
     * This section has only a header and children, with no footer or placeholder as groupie's has,
     * and every change is reported for the whole section.
     */
    override fun getGroup(position: Int): Group =
        header?.let { if (position == 0) it else children[position - 1] } ?: children[position]

    override fun getGroupCount() = children.size + (if (header == null) 0 else 1)

    fun setHeader(group: Group) {
        header?.let { release(it) }
        header = group.also { adopt(it) }
        notifyChanged()
    }

    fun removeHeader() {
        header?.let { release(it) }
        header = null
        notifyChanged()
    }

    fun addAll(groups: Collection<Group>) {
        groups.forEach { adopt(it) }
        children.addAll(groups)
        notifyChanged()
    }

    /** Removes every group below the header. */
    fun removeAll() {
        children.forEach { release(it) }
        children.clear()
        notifyChanged()
    }

    fun clearItems() = removeAll()

    /** Shows [group] alone below the header. */
    fun setItem(group: Group) {
        children.forEach { release(it) }
        children.clear()
        addAll(listOf(group))
    }
}
