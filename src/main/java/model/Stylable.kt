/*
 * An entry moves between two rows: showUndo swaps in the undo row, and createModel brings the
 * content row back.
 */
package model

import itemtype.ItemType

/** A list entry shown in one style, that can swap its row for an undo row and back. */
interface Stylable {
    fun getType(): ItemType

    /** The address of what the entry shows. */
    fun getItemUrl(): String

    /** Shows the entry's content row. */
    fun createModel()

    /** Replaces the content row with one that offers to undo its removal. */
    fun showUndo()
}
