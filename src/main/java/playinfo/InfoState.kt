package playinfo

/** What the player shows now, for the media session and mini views. */
data class InfoState(
    val videoId: String,
    val title: String,
    val author: String,
    val isActive: Boolean,
    val thumbnail: String
)
