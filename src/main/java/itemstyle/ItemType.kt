package itemstyle

typealias ItemType = itemtype.ItemType
