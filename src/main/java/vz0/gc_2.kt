package vz0

typealias gc_2<VH> = com.xwray.groupie.Item<VH>
