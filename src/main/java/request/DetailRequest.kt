package request

typealias DetailRequest = detail.DetailRequest
