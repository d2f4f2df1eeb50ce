package mixes

import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** A mix entry of a list: what its taps hand on names the mix. */
interface MixesBridge {
    /** A copy of [transmit] marked as coming from a mix row; null stays null. */
    fun withTransmit(transmit: ILanvoTixTransmit?): ILanvoTixTransmit? =
        transmit?.cloneAll()?.apply { addParam("item_kind", "mix") }
}
