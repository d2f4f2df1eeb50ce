package experiment

import config.RemoteConfig

/** The player's remote-config experiments. */
object PlayerExperiment {
    /** Whether the controls join the container only after the video view (remote config "defer_controls_attach" = 1). */
    fun deferControlsAttach(): Boolean = RemoteConfig.int("defer_controls_attach", 0) == 1
}
