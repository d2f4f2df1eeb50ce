/*
 * Holds a video id with its inserted comment or reply and the time it was cached, all read-only.
 */
package jp0

/** A video that carries an inserted comment or reply, as cached at [cachedAt] (epoch ms). */
class InsertedVideo(private val id: String, private val comment: FakeComment?, private val reply: Any?, private val cachedAt: Long) {
    fun id() = id
    fun comment() = comment
    fun reply() = reply
    fun cachedAt() = cachedAt
}
