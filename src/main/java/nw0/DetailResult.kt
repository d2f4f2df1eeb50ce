package nw0

typealias DetailResult<T> = detail.DetailResult<T>
