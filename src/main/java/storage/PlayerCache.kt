/*
 * Remembers each video's last position in memory, keyed by video id; an unknown id resumes from 0.
 */
package storage

/** Where each video stopped, so that playing it again with resume goes on from there. */
class PlayerCache {
    private val positions = mutableMapOf<String, Long>()

    fun position(videoId: String): Long = positions[videoId] ?: 0

    fun save(videoId: String, position: Long) {
        positions[videoId] = position
    }
}
