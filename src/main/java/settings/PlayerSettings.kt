package settings

/** The player's own settings. */
class PlayerSettings {
    /** Whether the next item of a queue starts when one ends. */
    val autoPlayNext = PrefFlag("player_settings", "auto_play_next", true)
}
