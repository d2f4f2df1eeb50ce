/*
 * Base for feed ad sources: subclasses place the ad slots and build the cards, while the lookup of
 * a loaded ad goes to the ad loader.
 */
package adfeed

import adload.AdLoader
import feedcard.FeedCard
import listitem.ListItem

/** A feed's source of ad cards: where the slots of a page of cards go, and the card of each slot. */
abstract class AdSource {
    abstract fun getFunctionKey(): String

    abstract fun createAdCard(ad: admodel.FeedAd, cardType: FeedCard): ListItem?

    abstract fun createUuidCard(uuid: String, cardType: FeedCard): ListItem?

    /** Slot index (among cards and ads) → the type of the card the ad takes after. */
    abstract fun buildCardMap(cardList: List<FeedCard>, usePending: Boolean, startIndex: Int, tabId: String, makeShortItemWire: Int): Map<Int, FeedCard>

    /** The ad the SDK loaded for the slot [uuid] of [functionKey], or null. */
    fun loadAd(functionKey: String, uuid: String): Any? = AdLoader.findNative(functionKey, uuid)

    /**
     * Same lookup as loadAd.
     */
    fun findAd(functionKey: String, uuid: String): Any? = loadAd(functionKey, uuid)

    /** The card at [index], the nearest one when [index] is outside the list. */
    fun cardAt(index: Int, cardList: List<FeedCard>): FeedCard = cardList[index.coerceIn(0, cardList.lastIndex)]

    /**
     * Same as cardAt, so -1 gives the first card and 9 in a four-card list gives the last; an
     * empty list makes coerceIn throw.
     */
    fun buildCard(index: Int, cardList: List<FeedCard>): FeedCard = cardAt(index, cardList)
}
