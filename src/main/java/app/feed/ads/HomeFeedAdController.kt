/*
 * Places one ad card in the home feed and marks it loaded after a delay timer. buildCardMap picks
 * one slot and stores it in selectedIndex; createUuidCard builds a card whose lambda looks up the
 * ad by uuid, reports an event and calls scheduleRefresh, and keeps the card in adItemRef. On
 * timeout, checkAndShowAd reads that card back and posts the loaded flag and a row refresh to its
 * RecyclerView.
 */
package app.feed.ads

import tortaria.AdCardFactory
import adconfig.AdConfig
import adconfig.HomeFeedConfig
import aditems.SmallAdCardItem
import admodel.AdData
import adpolicy.AdPolicy
import adsettings.AdSettings
import adtimer.AdTimer
import adtimer.AdTimerListener
import app.ad.proxy.AdProxy
import app.ad.proxy.AdProxyRequest
import app.ad.proxy.AdProxyState
import cardlist.CardAdapter
import cardlist.CardItem
import cardtype.CardType
import com.ixvonex.ad.adbusiness.recyclerad.card.HomeFeedAdItem
import reporting.FeedAdReports
import java.lang.ref.WeakReference

/**
 * 主页Feed广告控制器。
 *
 */
class HomeFeedAdController : AdCardFactory() {

    /**
     * 当前广告卡片的引用
     */
    var adItemRef: WeakReference<CardItem<*>>? = null

    /**
     * 当前广告卡片在feed流的index
     */
    var selectedIndex = 0

    /**
     * Each call returns a new HomeFeedConfig, and the callers below build their own each time they
     * need the key, slots or timer settings.
     */
    override fun createConfig(): AdConfig = HomeFeedConfig()

    override fun createAdCard(
        ad: AdData,
        cardType: CardType
    ): CardItem<*>? {
        // The ad is already at hand, so the lambda just returns it; this path starts no timer and
        // leaves adItemRef unchanged.
        val item = when (cardType) {
            CardType.BIG -> HomeFeedAdItem(getFunctionKey()) { ad }
            CardType.SMALL -> SmallAdCardItem(getFunctionKey()) { ad }
        }
        reportAdEvent()
        item.setConfigKey(createConfig().key)
        return item
    }

    /**
     * 按当前的uuid创建广告卡片
     */
    override fun createUuidCard(uuid: String, cardType: CardType): CardItem<*>? {
        // 停止广告等待计时
        AdTimer.instance?.cancel()
        // 创建广告卡片
        val item = when (cardType) {
            // When the card invokes this lambda, it looks up the ad by uuid, reports, starts a new
            // refresh timer, and yields null if the result is not AdData.
            CardType.BIG -> HomeFeedAdItem(getFunctionKey(), true) {
                val ad = findAd(getFunctionKey(), uuid)
                reportAdEvent()
                // 启动广告计时器，刷新广告
                scheduleRefresh()
                ad as? AdData
            }
            CardType.SMALL -> SmallAdCardItem(getFunctionKey(), true) {
                val ad = findAd(getFunctionKey(), uuid)
                reportAdEvent()
                // 启动广告计时器，刷新广告
                scheduleRefresh()
                ad as? AdData
            }
            else -> null
        }
        item?.setConfigKey(createConfig().key)
        // adItemRef is replaced even when item is null, and being weak it stops yielding the card
        // once nothing else strongly holds it; in both cases checkAndShowAd returns early.
        adItemRef = WeakReference(item)
        return item
    }

    /**
     * Returns at most one entry, taken from the smallest configured slot: slots [8, 3, 5] with 10
     * cards give 3, [-2, 4] gives 0 after clamping, and [7] gives 0 because 7 is not below 6.
     */
    override fun buildCardMap(
        cardList: List<CardType>,
        background: Boolean,
        startIndex: Int,
        tabId: String,
        skeletonCount: Int
    ): Map<Int, CardType> {

        // feedList 是空的，就不管了
        if (cardList.isEmpty()) return emptyMap()

        /**
         * 如果在后台, 不予处理
         */
        if (background) return emptyMap()

        // 配置项
        val config = createConfig()

        // 没有配置插入点位置就不插入
        if (config.slots.isNullOrEmpty()) return emptyMap()

        // 设定插入位置
        // 插入点小于0或不合法时插入到第一位
        val slots = config.slots!!
            .sortedArray()
            .first()
            .coerceAtLeast(0)
            // 选择小于6且小于当前列表长度的合法插入位置
            .takeIf { it < 6 && it < cardList.size }
            ?: 0

        val map = mutableMapOf<Int, CardType>()
        map[slots] = buildCard(slots, cardList)
        // Only a successful pick updates selectedIndex; the early returns keep the previous value.
        selectedIndex = slots
        return map
    }

    /**
     * 开启一轮广告计时器。
     */
    fun scheduleRefresh() {

        // 配置项
        val config = createConfig() as? HomeFeedConfig ?: return

        // 合法性判断，不合法的配置不予处理。
        if (config.enabled.not() || config.isValid.not()) return

        // 广告位被限制时忽略该广告位。
        if (AdProxyState.isLimited(config.functionKey) ||
            AdProxyState.isSuppressed(config.functionKey) ||
            AdProxyState.isCapped(config.functionKey)
        ) return

        // 按配置的延迟秒数启动计时器
        AdTimer.Builder()
            .delay(config.delaySeconds * 1000L)
            .listen(object : AdTimerListener {
                // Cancelling does nothing, so a cancelled round never reaches checkAndShowAd.
                override fun onCancel() {}

                override fun onTimeout() {
                    // 计时结束后检查并显示广告
                    AdProxy.post {
                        checkAndShowAd()
                    }
                }
            })
            .build()
            .start()
    }


    /**
     * 检查并显示广告卡片。
     * 根据 [adItemRef] 弱引用获取广告卡片：
     * - 若不允许展示，上报广告事件并终止；
     * - 否则在下一帧标记广告卡片已加载，通知 RecyclerView 刷新，上报广告事件
     */
    fun checkAndShowAd() {

        // 如果不允许展示，则不显示，并上报一次事件
        if (AdPolicy.canShow(getFunctionKey()).not()) {
            reportAdEvent()
            return
        }

        // Null if createUuidCard never ran, built no card, or the card was collected.
        val ad = adItemRef?.get()

        val uis = if (ad is SmallAdCardItem) ad else null
        // Any other card type, or no card, ends here before the final report.
        val item = uis ?: (if (ad is HomeFeedAdItem) ad else null) ?: return
        // With no RecyclerView nothing is posted, but the event below is still reported.
        val feedList = item.recyclerView
        val adapter = feedList?.adapter

        // Read before posting. If the adapter is not a CardAdapter, or the position is null, no row
        // is refreshed.
        val index = (adapter as? CardAdapter)?.positionOf(item)

        // 推到下一帧做
        feedList?.post {
            // The reference is read again when the block runs, so a card collected in between gets
            // no flag; the type check picks which loaded flag to set.
            if (adItemRef?.get() is SmallAdCardItem) {
                (adItemRef?.get() as? SmallAdCardItem)?.loaded = true
            }
            if (adItemRef?.get() is HomeFeedAdItem) {
                (adItemRef?.get() as? HomeFeedAdItem)?.adLoaded = true
            }
            if (index != null) adapter?.notifyItemChanged(index)
        }

        // 上报一次事件
        reportAdEvent()
    }


    /**
     * 若启用上报开关，则向广告代理上报事件。
     */
    fun reportAdEvent() {
        // Nothing is sent while AdSettings.reporter is null, so callers need no check of their
        // own.
        if (AdSettings.reporter == null) return
        FeedAdReports.report(getFunctionKey(), AdProxyRequest().build().params(), null)
    }
}
