package com.ixvonex.buried_point_interface.transmit

import java.io.Serializable

/** What a page hands on to the page it opens for the analytics events: where the user came from, and params. */
interface ILanvoTixTransmit : Serializable {
    fun getFrom(): String?

    fun addParam(key: String, value: String)

    fun params(): Map<String, String>
}
