package channel

/** The user subscribed to ([subscribed]) or left the channel [channelId]. */
data class ChannelEvent(val channelId: String, val subscribed: Boolean)
