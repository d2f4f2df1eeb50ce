package events

import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** The home page's tab was changed; [tab] names the page. */
data class TrendingTabEvent(val tab: String)

/** A row's "more" menu was asked for and its list did not take it; [item] is the row's video or mix. */
data class MoreActionsEvent(val item: Any, val transmit: ILanvoTixTransmit?)
