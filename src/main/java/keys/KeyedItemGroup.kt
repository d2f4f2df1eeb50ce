/*
 * A group exposes which keyed row it currently shows.
 */
package keys

import itemkey.KeyedItem

/** A group that shows one keyed row at a time. */
interface KeyedItemGroup {
    val currentItem: KeyedItem
}
