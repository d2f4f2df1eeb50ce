/*
 * positionOf scans every position, comparing by identity, and returns null when the card is not in
 * the adapter.
 */
package cardlist

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

/** A feed's adapter: finds where a card is shown. */
open class CardAdapter : GroupAdapter<GroupieViewHolder>() {
    fun positionOf(item: CardItem<*>): Int? = (0 until itemCount).firstOrNull { getItem(it) === item }
}
