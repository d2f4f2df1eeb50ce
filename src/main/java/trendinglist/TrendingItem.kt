package trendinglist

/** A home tab: [tabId] is the video site's tab category. */
data class TrendingItem(val tabId: String)
