/*
 * Rows expose a string key and a numeric id.
 */
package itemkey

/** A list row known by a key and a stable id. */
interface KeyedItem {
    val itemKey: String
    val itemId: Long
}
