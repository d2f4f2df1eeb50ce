/*
 * Defines the analytics context handed between pages, with a map-backed implementation. In it,
 * every field, such as from and refer, is one key of an insertion-ordered string map.
 */
package com.ixvonex.buried_point_interface.transmit

import java.io.Serializable

/** The analytics context that a page hands on to the pages and events it leads to: where the user came from, and more. */
interface ILanvoTixTransmit : Serializable {
    fun cloneAll(): ILanvoTixTransmit
    fun setFrom(from: String)
    fun getFrom(): String?
    fun getRefer(): String?
    fun addParam(key: String, value: String)
    fun params(): Map<String, String>
}

class LanvoTixTransmit(private val values: LinkedHashMap<String, String> = linkedMapOf()) : ILanvoTixTransmit {
    /**
     * Copies the map, so params added to the clone never reach the original.
     */
    override fun cloneAll(): ILanvoTixTransmit = LanvoTixTransmit(LinkedHashMap(values))
    override fun setFrom(from: String) = addParam("from", from)
    override fun getFrom() = values["from"]
    override fun getRefer() = values["refer"]
    override fun addParam(key: String, value: String) {
        values[key] = value
    }
    /**
     * Returns the live map, so later additions show through it.
     */
    override fun params(): Map<String, String> = values
    override fun toString() = values.toString()
}
