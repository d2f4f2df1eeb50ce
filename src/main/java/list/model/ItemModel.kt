/*
 * onCreateItem builds the holder T from the inflated view; bind and unbind then receive that
 * holder, and payload may be null.
 */
package list.model

import android.view.View

/** A row of a list laid out in a plain ViewGroup: its layout, and what it keeps of and does to its view. */
interface ItemModel<T> {
    val itemLayout: Int
    fun onCreateItem(view: View): T
    fun onBindItem(itemData: T, position: Int, payload: Any?)
    fun onUnbindItem(itemData: T)
}
