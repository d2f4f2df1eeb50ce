/*
 * Builds small ad cards with padding and no display delay; loaded is another name for adLoaded.
 */
package aditems

import admodel.FeedAd
import aditem.AdCardItem

/** A small feed ad card. */
class SmallAdCardItem(functionKey: String, deferred: Boolean = false, loader: (() -> FeedAd?)? = null) :
    AdCardItem(functionKey, deferred, false, 0L, loader, STYLE_SMALL) {
    var loaded: Boolean
        get() = adLoaded
        set(value) { adLoaded = value }
}
