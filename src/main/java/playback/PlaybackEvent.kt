package playback

/** A one-off event of the player (a queue opened, an item started). */
interface PlaybackEvent
