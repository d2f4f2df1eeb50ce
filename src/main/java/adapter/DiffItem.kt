package adapter

/** A list row of the item adapter; the family of diffable rows is one class, groupie's Item. */
typealias DiffItem<VH> = com.xwray.groupie.Item<VH>
