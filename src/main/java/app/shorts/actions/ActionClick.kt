package app.shorts.actions

/** The tap that a placement reports to its page. */
enum class ActionClick { SUBSCRIBE, CHANNEL_AVATAR, LIKE, DISLIKE, COMMENT, SHARE, MORE }
