/*
 * A null type counts as unsupported, and instance returns the object itself.
 */
package codec

import playback.DetailType

/** Which player types the overlay can draw: the full ones, not the simplified. */
object CodecSupport {
    val instance get() = this

    fun supportsType(type: DetailType?): Boolean = type != null && !type.simplified
}
