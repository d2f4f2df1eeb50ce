/*
 * Interface through which a list entry exposes its video bean, its presenter and the page's
 * transmit.
 */
package video

import bean.VideoBean
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** A video entry of a list: its video, how it reports, and the page's transmit. */
interface ItemBridge {
    fun getVideoBean(): VideoBean

    fun getPresenter(): VideoPresenter

    fun getTransmit(): ILanvoTixTransmit
}
