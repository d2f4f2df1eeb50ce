/*
 * Supplies the base factory with a FeedAdSlotConfig and builds uuid-based ad items that also take
 * the config's compact flag and display delay. Loading and tracking stay inside each item's
 * supplier, as in the base class.
 */
package tortaria

import adconfig.AdSlotConfig
import adconfig.FeedAdSlotConfig
import aditem.AdCardItem
import admodel.FeedAd
import adparams.AdParams
import adtrack.AdTracker
import appstate.AppState
import com.ixvonex.ad.adbusiness.recyclerad.card.HomeFeedAdItem
import com.ixvonex.ad.adbusiness.recyclerad.card.SearchResultBigItem
import feedcard.FeedCard
import listitem.ListItem

class HomeAdCardFactory : AdCardFactory() {
    /**
     * A new config on every call, so the fallback in createUuidCard is never taken here.
     */
    override fun createConfig(): AdSlotConfig {
        return FeedAdSlotConfig()
    }

    override fun createUuidCard(uuid: String, cardType: FeedCard): ListItem {
        val adconfig: AdSlotConfig = createConfig()
        val configAsFeed:FeedAdSlotConfig? = (if (adconfig is FeedAdSlotConfig) adconfig else null)
        
        var feedConfig:FeedAdSlotConfig? = configAsFeed
        if(configAsFeed == null)
        {
            feedConfig = FeedAdSlotConfig()
        }
        var adItem: AdCardItem

        if (feedConfig!!.isSearchStyle()) {

            // Unlike the base builders, compact flag and display delay come from the config.
            adItem = SearchResultBigItem(
                getFunctionKey(),feedConfig.isCompact(),feedConfig.getDisplayDelay(),
                {
                    val res = loadAd(getFunctionKey(), uuid)
                    if(AppState.current() != null) {

                        AdTracker.track(getFunctionKey(),
                            AdParams().build().value(),null)
                    }
                    if(res != null && res is FeedAd) res else null
                })
        } else {
            // The second argument stays false; only compactness and delay follow the config.
            adItem = HomeFeedAdItem(
                getFunctionKey(),false,feedConfig.isCompact(),feedConfig.getDisplayDelay(),
                {
                    val res = loadAd(getFunctionKey(), uuid)
                    if(AppState.current() != null) {
                        AdTracker.track(getFunctionKey(),
                            AdParams().build().value(),null)
                    }

                    // Null unless loadAd returned a FeedAd; the tracking above runs whether or not
                    // it did.
                    if(res != null && res is FeedAd) res else null
                }
            )
        }
        
        adItem.setItemStyle(feedConfig.getItemStyle())
        
        return adItem
    }
}
