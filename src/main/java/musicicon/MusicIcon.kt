package musicicon

typealias MusicIcon = music.MusicIcon
