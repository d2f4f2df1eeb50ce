/*
 * A local name for groupie's ExpandableGroup, a header with rows it can collapse.
 */
package groupadapter

typealias ExpandableItemGroup = com.xwray.groupie.ExpandableGroup
