package events

typealias PlaybackEvent = playback.PlaybackEvent
