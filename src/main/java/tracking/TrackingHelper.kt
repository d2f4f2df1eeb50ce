package tracking

import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** Makes the transmits that pages hand on. */
object TrackingHelper {
    private class Transmit(private val from: String?) : ILanvoTixTransmit {
        private val params = LinkedHashMap<String, String>()

        override fun getFrom() = from

        override fun addParam(key: String, value: String) {
            params[key] = value
        }

        override fun params(): Map<String, String> = params

        override fun toString() = "from=$from $params"
    }

    /** A transmit for [page], with no origin yet. */
    fun create(page: String): ILanvoTixTransmit = Transmit(null).apply { addParam("page", page) }

    /** A transmit of a page opened from [from]. */
    fun build(from: String): ILanvoTixTransmit = Transmit(from)

    /** A transmit of a page opened from a page itself opened from [from]. */
    fun buildSecondary(from: String): ILanvoTixTransmit = Transmit(from).apply { addParam("level", "2") }
}
