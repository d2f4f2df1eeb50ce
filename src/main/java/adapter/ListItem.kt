package adapter

/** A row of a list page. */
typealias ListItem = recycler.RecyclerItem
