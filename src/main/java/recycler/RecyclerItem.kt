package recycler

/** A row of an [ItemAdapter]: groupie's Item. */
typealias RecyclerItem = com.xwray.groupie.Item<*>
