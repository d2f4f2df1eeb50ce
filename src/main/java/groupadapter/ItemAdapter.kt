/*
 * A local name for groupie's GroupAdapter, bound to its stock GroupieViewHolder.
 */
package groupadapter

typealias ItemAdapter = com.xwray.groupie.GroupAdapter<com.xwray.groupie.GroupieViewHolder>
