/*
 * Lists the row styles a list entry may use; rows report theirs through TypedItem.
 */
package itemtype

/** The row style a list entry is shown in. */
enum class ItemType {
    YTB_BIG,
    YTB_SMALL,
    YTB_TWO_COLUMN,
    YTB_SLIDE_ROW,
    YTB_SIMPLE,
}

/** A row that tells its style. */
interface TypedItem {
    fun getType(): ItemType
}
