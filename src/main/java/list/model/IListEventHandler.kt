/*
 * Each handler receives the tapped view and that row's item, which may be null.
 */
package list.model

import android.view.View

/** Takes the taps on the rows of a data-bound list. */
interface IListEventHandler<T : ListItem> {
    fun onItemClick(v: View, item: T?)
    fun onItemLongClick(v: View, item: T?)
}
