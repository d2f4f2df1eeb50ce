/*
 * Models one dialog of the remote config JSON; Gson reads each field by its serialized name.
 */
package dialogconfig

import com.google.gson.annotations.SerializedName
import com.ixvonex.module.config_dialog_impl.config.Content

/**
 * One configured dialog: its priority, content and show level, and the rules the checkers apply: the scenes it
 * shows in, the ms between two shows, the most button clicks, the app version codes, the audience ("login",
 * "guest", or anyone) and the time window in ms since the epoch (0: open).
 */
class DialogConfig(
    @SerializedName("priority") private val priority: Int = 0,
    @SerializedName("content") private val content: Content? = null,
    @SerializedName("show_level") private val showLevel: Int = 0,
    @SerializedName("scenes") val scenes: List<String> = emptyList(),
    @SerializedName("interval") val interval: Long = 0,
    @SerializedName("max_clicks") val maxClicks: Int = 0,
    @SerializedName("min_version") val minVersion: Long = 0,
    @SerializedName("max_version") val maxVersion: Long = Long.MAX_VALUE,
    @SerializedName("user") val user: String = "",
    @SerializedName("start") val start: Long = 0,
    @SerializedName("end") val end: Long = 0
) {
    /**
     * Priority, content and show level are private and read only through these accessors. Because
     * every parameter has a default, Kotlin also makes a no-argument constructor, so Gson keeps
     * the defaults for absent keys: a missing max_version stays Long.MAX_VALUE.
     */
    fun priority() = priority

    fun content() = content

    fun showLevel() = showLevel
}
