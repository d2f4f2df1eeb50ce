/*
 * A local name for groupie's ExpandableItem, the header row of an expandable group.
 */
package groupadapter

typealias ExpandableHeader = com.xwray.groupie.ExpandableItem
