package app.shorts.actions

/** The parts a Shorts placement can show. */
enum class ActionElement { CHANNEL_NAME, DESC, SUBSCRIBE, LIKE, DISLIKE, COMMENT, SHARE, MORE, SEARCH }
