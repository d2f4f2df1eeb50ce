/*
 * Expandable history group that reorders its child groups. After each toggle it reports the new
 * expanded state to the listener, and only on expanding it tracks a more_history_click event with
 * the current item count.
 */
package search.items

import groupadapter.ExpandableItemGroup
import groupadapter.ItemGroup
import tracking.EventTracker

class HistoryGroup(
    expandableItem: ItemGroup,
    private val tracker: EventTracker?,
    private val listener: ExpandListener,
    expand: Boolean = false
) : ExpandableItemGroup(expandableItem, expand) {
    // Shifts every position by one, so the first group is shown last
    override fun getGroup(position: Int): ItemGroup {
        // With three groups, positions 0, 1 and 2 return groups 1, 2 and 0.
        return if (position == getGroupCount() - 1) super.getGroup(0) else super.getGroup(position + 1)
    }

    interface ExpandListener {
        fun onExpandChanged(expand: Boolean)
    }

    override fun onToggleExpanded() {
        super.onToggleExpanded()
        listener.onExpandChanged(isExpanded())
        if (isExpanded()) {
            tracker?.track(
                EventTracker.eventName("more_history_click"),
                Pair("result", getItemCount().toString())
            )
        }
    }
}
