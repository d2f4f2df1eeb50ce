package vz0

typealias b_2 = com.xwray.groupie.ExpandableItem
