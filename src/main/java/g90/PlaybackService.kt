package g90

typealias PlaybackService = playback.PlaybackService
