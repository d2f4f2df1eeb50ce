/*
 * One shared instance from getInstance holds a private map keyed by channel id; clear empties it
 * for every user.
 */
package cache

/** Channel data kept between pages, by channel id. */
class ChannelsDataCache private constructor() {
    private val channels = mutableMapOf<String, Any>()

    fun clear() = channels.clear()

    companion object {
        private val instance = ChannelsDataCache()

        fun getInstance(): ChannelsDataCache = instance
    }
}
