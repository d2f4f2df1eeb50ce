/*
 * Builds ad list items and decides where ad slots fall among a page of feed cards. Every method
 * reads its settings from createConfig, and the item builders fall back to a default
 * FeedAdSlotConfig when the config is another type. buildCardMap maps each slot's index in the
 * merged card-and-ad list to the card just before it, and pendingCount carries the distance to the
 * next slot between calls, so pages go in order with usePending set after the first.
 */
package tortaria

import adconfig.AdSlotConfig
import adconfig.FeedAdSlotConfig
import adfeed.AdSource
import aditem.AdCardItem
import admodel.FeedAd
import adparams.AdParams
import adtrack.AdTracker
import appstate.AppState
import com.ixvonex.ad.adbusiness.recyclerad.card.HomeFeedAdItem
import com.ixvonex.ad.adbusiness.recyclerad.card.SearchResultBigItem
import feedcard.FeedCard
import listitem.ListItem

open class AdCardFactory : AdSource() {
    // Offset of the next ad slot, carried over to the next page of cards
    var pendingCount: Int = 0

    /**
     * Throws unless overridden; getFunctionKey and every builder below call it.
     */
    open fun createConfig(): AdSlotConfig {
        throw NullPointerException()
    }

    override fun getFunctionKey(): String {
        return createConfig().getFunctionKey()
    }

    /**
     * The ad is already loaded, so the item's supplier just returns it, and tracking fires once
     * here, only while AppState.current() is non-null.
     */
    override fun createAdCard(ad: FeedAd, cardType: FeedCard): ListItem? {
        
        val adconfig: AdSlotConfig = createConfig()
        val configAsFeed:FeedAdSlotConfig? = (if (adconfig is FeedAdSlotConfig) adconfig else null)
        
        var feedConfig = configAsFeed
        if (configAsFeed == null) {
            feedConfig = FeedAdSlotConfig()
        }

        var adItem: AdCardItem
        // Search style picks SearchResultBigItem, any other style HomeFeedAdItem.
        if (feedConfig!!.isSearchStyle()) {

            adItem = SearchResultBigItem(
                getFunctionKey(),false,0L,{ ad }
            )
        } else {
            adItem = HomeFeedAdItem(
                getFunctionKey(),false,false,0L,{ ad }
            )
        }
        
        if(AppState.current() != null) {
            
            AdTracker.track(getFunctionKey(), AdParams().build().value(),null)
        }
        adItem.setItemStyle(feedConfig.getItemStyle())
        
        return adItem
        
    }

    /**
     * Unlike createAdCard, loading by uuid and tracking sit inside the item's supplier, so they
     * run only when the item invokes it; the supplier yields null unless loadAd returns a FeedAd.
     */
    open override fun createUuidCard(uuid: String, cardType: FeedCard): ListItem? {
        val adconfig: AdSlotConfig = createConfig()
        var feedConfig:FeedAdSlotConfig? = ((if (adconfig is FeedAdSlotConfig) adconfig else null))

        if (feedConfig == null) {
            feedConfig = FeedAdSlotConfig()
        }
        var adItem:AdCardItem

        if(feedConfig.isSearchStyle()){

            adItem = SearchResultBigItem(getFunctionKey()) {

                val res = loadAd(getFunctionKey(), uuid)
                if(AppState.current() != null) {

                    AdTracker.track(getFunctionKey(),
                        AdParams().build().value(),null)
                }
                if (res != null && res is FeedAd) res else null
            }

        }else {
            adItem = HomeFeedAdItem(getFunctionKey()) {

                    val res = loadAd(getFunctionKey(), uuid)
                    if(AppState.current() != null) {
                        AdTracker.track(getFunctionKey(),
                            AdParams().build().value(),null)
                    }

                    if(res != null && res is FeedAd) res else null
                }
        }
        adItem.setItemStyle(feedConfig.getItemStyle())
        
        return adItem
    }


    override fun buildCardMap(cardList: List<FeedCard>, usePending: Boolean, startIndex: Int, tabId: String, makeShortItemWire: Int): Map<Int, FeedCard> {

        val sizeOfCardList = cardList.size
        if (sizeOfCardList <= 0) {
            return emptyMap()
        }

        val config: AdSlotConfig = createConfig()
        // An interval below 1 is raised to 1, so consecutive slots from the loop below are always
        // at least two indices apart.
        val loadCount:Int = Math.max(config.getInterval(),1)

        val positions = config.getPositions()

        val intervalArray: Array<Int> = positions.sortedArray()
        val cardMap = LinkedHashMap<Int, FeedCard>()

        var curpos:Int = 0
        var curIdx:Int
        var curOffset = 0
        
        if(!usePending)
        {
            // Fixed positions count cards, so each is clamped to the cards plus slots placed so
            // far and shifted by curOffset; with ten cards and positions 2 and 5, slots land at 2
            // after card 1 and at 6 after card 4.
            for(position in intervalArray){
                var thisPos = position
                
                if(thisPos > sizeOfCardList + curOffset)
                {
                    thisPos = sizeOfCardList + curOffset
                }
                if(thisPos < 0)
                {
                    thisPos = 0
                }
            
                curpos = thisPos + curOffset
                cardMap.put(curpos, cardAt(thisPos - 1, cardList))
                curOffset = curOffset + 1
            
            }
            pendingCount = 0
        }
        else
        {
            // The carried-over slot lands inside this page, or right after its last card. A page
            // shorter than the remaining offset places nothing and only shrinks the offset.
            if(pendingCount >= 1 && pendingCount <= sizeOfCardList)
            {
                cardMap.put(pendingCount, cardAt(pendingCount - 1, cardList))
                curpos = pendingCount
                pendingCount = 0
                curOffset = 1
            }else if(pendingCount > sizeOfCardList)
            {
                pendingCount = pendingCount - sizeOfCardList
                return cardMap
            }
            else{
                curOffset = 0
            }
        }
        
    
        // Each further slot sits loadCount cards after the previous one; with loadCount 3 and the
        // last slot at 6 with two slots placed, the next goes to 10, after card 7 (6 + 3 - 2).
        while(true){
        // previous slot position
        curIdx = curpos
        //position
        curpos = curpos + 1 + loadCount
        //position is out of range
            if(curpos > sizeOfCardList + curOffset)
            {
                break
            }
            
            cardMap.put(curpos, cardAt(curIdx + loadCount - curOffset, cardList))
            curOffset = curOffset + 1
        }
        
        // The loop exits only once curpos passes the merged page end, so this is at least 1;
        // continuing the example, 14 - 10 - 3 leaves 1, putting the next page's first slot after
        // its card 0.
        pendingCount = curpos - sizeOfCardList -  curOffset

        return cardMap
    }

}
