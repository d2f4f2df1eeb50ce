/*
 * A process-wide map from address to item id. put replaces any earlier id for the same address,
 * and remove and clear drop entries.
 */
package cache

/** The videos loaded ahead, by address, with the item each belongs to. */
object VideoCache {
    private val entries = mutableMapOf<String, Int>()

    fun put(url: String, id: Int) {
        entries[url] = id
    }

    fun contains(url: String): Boolean = url in entries

    fun remove(url: String) {
        entries -= url
    }

    fun clear() = entries.clear()
}
