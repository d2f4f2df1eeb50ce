package com.ixvonex.ad.adbusiness.recyclerad.card

import admodel.FeedAd
import aditem.AdCardItem

/** A big ad card among search results. */
class SearchResultBigItem(
    functionKey: String,
    compact: Boolean = false,
    displayDelay: Long = 0L,
    loader: (() -> FeedAd?)? = null
) : AdCardItem(functionKey, false, compact, displayDelay, loader, STYLE_BIG)
