package i8

/** An ad event passed to the ad platforms: its name and parameters. */
data class AdEvent(val name: String, val params: Map<String, String> = emptyMap())
