package bean

/** A mix (a playlist the site puts together) as a list row shows it. */
data class MixesBean(
    val id: String,
    val url: String,
    val title: String,
    val channelName: String,
    val thumbnailUrl: String?,
    val videoCount: Int,
)

/** The heading of a list section. */
data class TitleBean(val title: String, val desc: String? = null, val endText: String? = null)
