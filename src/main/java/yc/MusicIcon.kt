package yc

typealias MusicIcon = music.MusicIcon
