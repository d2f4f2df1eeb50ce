// Stand-in for groupie's GroupieViewHolder (groupie is not served by Maven Central): the holder of one row's view
// and of the item bound to it.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Unlike groupie's holder, this one sets no click or long-click listener on its root view when an
 * item is bound.
 */
open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var item: Item<*>? = null
        internal set

    fun rootView(): View = itemView
}
