/*
 * Lets a video row build its analytics transmit with the row's style added as a parameter.
 */
package itemtransmit

import bean.VideoBean
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import exposure.ExposureTracker
import itemtype.ItemType

/** A video row that reports through [presenter] with its page's [transmit]. */
interface TransmitAware {
    val videoBean: VideoBean
    val transmit: ILanvoTixTransmit
    val presenter: ExposureTracker

    /**
     * Its name, in lower case, goes into item_type: YTB_BIG gives "ytb_big".
     */
    fun getType(): ItemType

    /** A copy of [transmit] that also names this row's style. */
    fun wrapTransmit(transmit: ILanvoTixTransmit): ILanvoTixTransmit =
        transmit.cloneAll().apply { addParam("item_type", getType().name.lowercase()) }
}

/** A video row that also offers a music entrance. */
interface MusicTransmitAware : TransmitAware
