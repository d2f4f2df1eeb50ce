/*
 * A local name for groupie's GroupieViewHolder, the view holder of the rows.
 */
package itemcore

typealias ItemViewHolder = com.xwray.groupie.GroupieViewHolder
