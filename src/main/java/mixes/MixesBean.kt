package mixes

typealias MixesBean = bean.MixesBean
