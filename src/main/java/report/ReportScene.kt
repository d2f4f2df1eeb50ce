package report

import playback.PlayerHost

/** Where a session plays, for its reports. */
data class ReportScene(val host: PlayerHost?, val tag: Any?, val scene: String)
