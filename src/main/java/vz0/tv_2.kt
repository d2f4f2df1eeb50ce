package vz0

typealias tv_2 = com.xwray.groupie.ExpandableGroup
