/*
 * Gives a video row its bean, page transmit, tracker and item type, plus a helper that clones a
 * transmit and tags the clone with the row's type.
 */
package reporting

import bean.VideoBean
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import exposure.ExposureTracker
import itemtype.ItemType

/** A video row that reports through [tracker] with its page's [transmit]. */
interface TransmitAware2 {
    val video: VideoBean
    val transmit: ILanvoTixTransmit
    val tracker: ExposureTracker
    val type: ItemType

    /** A copy of this transmit that also names the row's style. */
    val ILanvoTixTransmit.withTransmit: ILanvoTixTransmit
        get() = cloneAll().apply { addParam("item_type", type.name.lowercase()) }
}

/**
 * Both names refer to the same interface.
 */
typealias TransmitAware3 = TransmitAware2
