package tracking

import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.buried_point_interface.transmit.LanvoTixTransmit

/** Makes the transmits that pages hand on. */
object TrackingHelper {
    /** A transmit for [page], with no origin yet. */
    fun create(page: String): ILanvoTixTransmit = LanvoTixTransmit().apply { addParam("page", page) }

    /** A transmit for [page] opened from [from]. */
    fun create(page: String, from: String): ILanvoTixTransmit = create(page).apply { setFrom(from) }

    /** The helper under the name the event makers use. */
    val event get() = this

    /** A transmit of a page opened from [from]. */
    fun build(from: String): ILanvoTixTransmit = LanvoTixTransmit().apply { setFrom(from) }

    /** The params handed to a page opened from [from]. */
    fun buildParams(from: String): ILanvoTixTransmit = build(from)

    /** A transmit of a page opened from a page itself opened from [from]. */
    fun buildSecondary(from: String): ILanvoTixTransmit = build(from).apply { addParam("level", "2") }
}
