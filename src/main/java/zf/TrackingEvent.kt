/*
 * Every call builds a new transmit whose only parameter is event, so callers never share an
 * instance.
 */
package zf

import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.buried_point_interface.transmit.LanvoTixTransmit

/** Makes the tracking parameters of an event named [name]. */
object TrackingEvent {
    fun create(name: String): ILanvoTixTransmit = LanvoTixTransmit().apply { addParam("event", name) }
}
