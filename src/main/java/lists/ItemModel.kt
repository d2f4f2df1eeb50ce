package lists

/** The holder of an action button's row in the action row's own list. */
typealias ItemModel = com.xwray.groupie.GroupieViewHolder
