package links

/** What a launch link opens. */
enum class LinkType { VIDEO, CHANNEL, PLAYLIST }
