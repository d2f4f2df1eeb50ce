/*
 * Puts URLs into the video cache ahead of playback and records them, so clear removes exactly the
 * URLs this manager added. A URL that was already cached is skipped, so clear never removes it.
 */
package preload

import cache.VideoCache
import playback.PlayerDirector
import video.VideoSource

/** Loads videos ahead into the video cache and forgets them again. */
class PreloadManager(private val cache: VideoCache) {
    /**
     * Holds only the URLs this manager put into the cache; clear empties it.
     */
    private val preloaded = mutableSetOf<String>()

    /** Nothing is loaded ahead while the session has no player. */
    fun preload(director: PlayerDirector, id: Int, url: String, tag: String, logger: VideoSource.Logger, next: Boolean) {
        if (director.getPlayer() == null || cache.contains(url)) return
        cache.put(url, id)
        preloaded += url
        logger.log("$tag: $id next=$next $url")
    }

    fun clear() {
        preloaded.forEach(cache::remove)
        preloaded.clear()
    }
}
