package video

typealias VideoBean = bean.VideoBean
