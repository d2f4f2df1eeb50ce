package playback

/** A one-off command to the player's controls. */
interface Event
