/*
 * Interface that gives a video row's transmit and a release call.
 */
package video

import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** What a video row reports through: its exposure, clicks and preview. */
interface VideoPresenter {
    fun transmit(): ILanvoTixTransmit

    fun release()
}
