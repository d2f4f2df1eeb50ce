package videoplayer

typealias Player = nx0.Player
