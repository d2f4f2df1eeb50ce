/*
 * Any card item of cardlist, with its type argument left open by the star projection.
 */
package listitem

typealias ListItem = cardlist.CardItem<*>
