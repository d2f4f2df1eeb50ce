package bx0

typealias DetailType = playback.DetailType
