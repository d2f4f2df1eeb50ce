package app.goodsbanner

typealias GoodsAdapter = adapter.GoodsAdapter
