/*
 * The default type 0 selects the first of the list's item layouts.
 */
package list.model

/** A row model of a data-bound list; [itemType] picks the row's layout out of the list's item layouts. */
interface ListItem {
    val itemType: Int get() = 0
}
