package playerstate

typealias PlaybackEvent = playback.PlaybackEvent
