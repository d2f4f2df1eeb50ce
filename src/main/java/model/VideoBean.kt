package model

typealias VideoBean = bean.VideoBean
