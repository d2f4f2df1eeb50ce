package app.goods

typealias AdGoodsItem = goods.ResourceKeys
