// Stand-in for groupie's ExpandableGroup and ExpandableItem (groupie is not served by Maven Central): a header group
// that shows the groups added below it only while expanded; a header that is an ExpandableItem is handed the group
// so that it can toggle it.
package com.xwray.groupie

open class ExpandableGroup @JvmOverloads constructor(private val expandableItem: Group, expand: Boolean = false) :
    NestedGroup() {
    private var expanded = expand
    private val children = mutableListOf<Group>()

    init {
        adopt(expandableItem)
        (expandableItem as? ExpandableItem)?.setExpandableGroup(this)
    }

    override fun getGroup(position: Int): Group = if (position == 0) expandableItem else children[position - 1]

    override fun getGroupCount() = 1 + if (expanded) children.size else 0

    fun add(group: Group) {
        adopt(group)
        children += group
        if (expanded) notifyChanged()
    }

    fun isExpanded() = expanded

    fun setExpanded(expand: Boolean) {
        if (expand != expanded) onToggleExpanded()
    }

    /** Shows the groups below the header if they are hidden, and hides them if they are shown. */
    open fun onToggleExpanded() {
        expanded = !expanded
        // Reports the whole group changed; groupie's ExpandableGroup reports the rows below the
        // header as inserted or removed.
        notifyChanged()
    }
}

/** A header of an [ExpandableGroup]: it is handed the group that it toggles. */
interface ExpandableItem {
    fun setExpandableGroup(onToggleListener: ExpandableGroup)
}
