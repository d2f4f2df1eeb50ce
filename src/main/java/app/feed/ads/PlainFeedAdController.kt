/*
 * Builds big or small ad cards from PlainFeedConfig with the same card classes as the home feed,
 * but with no timer, no stored card and no slot logic of its own. Both paths report an event when
 * AdSettings.reporter is set and tag the card with the config key.
 */
package app.feed.ads

import tortaria.AdCardFactory
import adconfig.AdConfig
import adconfig.PlainFeedConfig
import aditems.SmallAdCardItem
import admodel.AdData
import adsettings.AdSettings
import app.ad.proxy.AdProxyRequest
import cardlist.CardItem
import cardtype.CardType
import com.ixvonex.ad.adbusiness.recyclerad.card.HomeFeedAdItem
import reporting.FeedAdReports

class PlainFeedAdController : AdCardFactory() {

    override fun createConfig(): AdConfig {
        return PlainFeedConfig()
    }

    override fun createAdCard(ad: AdData, cardType: CardType): CardItem<*>? {
        val item = when (cardType) {
            // The when covers BIG and SMALL with no else, so item is never null here.
            CardType.BIG -> HomeFeedAdItem(getFunctionKey()) { ad }
            CardType.SMALL -> SmallAdCardItem(getFunctionKey()) { ad }
        }
        if (AdSettings.reporter != null) {
            FeedAdReports.report(getFunctionKey(), AdProxyRequest().build().params(), null)
        }
        item.setConfigKey(createConfig().key)
        return item
    }

    /**
     * Unlike createAdCard, reporting waits until the card invokes the lambda and findAd resolves
     * the uuid; a result that is not AdData yields null.
     */
    override fun createUuidCard(uuid: String, cardType: CardType): CardItem<*> {
        val item = when (cardType) {
            CardType.BIG -> HomeFeedAdItem(getFunctionKey()) {
                val ad = findAd(getFunctionKey(), uuid)
                if (AdSettings.reporter != null) {
                    FeedAdReports.report(getFunctionKey(), AdProxyRequest().build().params(), null)
                }
                ad as? AdData
            }
            CardType.SMALL -> SmallAdCardItem(getFunctionKey()) {
                val ad = findAd(getFunctionKey(), uuid)
                if (AdSettings.reporter != null) {
                    FeedAdReports.report(getFunctionKey(), AdProxyRequest().build().params(), null)
                }
                ad as? AdData
            }
        }
        item.setConfigKey(createConfig().key)
        return item
    }
}
