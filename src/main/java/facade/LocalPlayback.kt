/*
 * Holds one PlayerHost built with "local"; it is created once and that same instance is always
 * returned.
 */
package facade

import playback.PlayerHost

/** The host that plays files on the device. */
object LocalPlayback {
    private val host = PlayerHost("local")

    fun host(): PlayerHost = host
}
