package com.ixvonex.ad.adbusiness.recyclerad.card

import admodel.FeedAd
import aditem.AdCardItem

/** A big feed ad card. */
class HomeFeedAdItem(
    functionKey: String,
    deferred: Boolean = false,
    compact: Boolean = false,
    displayDelay: Long = 0L,
    loader: (() -> FeedAd?)? = null
) : AdCardItem(functionKey, deferred, compact, displayDelay, loader, STYLE_BIG)
