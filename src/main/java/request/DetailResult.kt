package request

typealias DetailResult<T> = detail.DetailResult<T>
