/*
 * A second name for cardtype.CardType; both denote one type.
 */
package feedcard

typealias FeedCard = cardtype.CardType
