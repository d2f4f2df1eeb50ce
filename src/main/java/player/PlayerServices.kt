/*
 * Gives the overlay read access to PlayerManager's current detail type and controller; instance
 * and get() both return this same object.
 */
package player

import playback.DetailType
import playercontrol.PlaybackHost

/** The player as the overlay asks about it. */
object PlayerServices {
    val instance get() = this

    fun get(): PlayerServices = this

    val type: DetailType? get() = PlayerManager.getType()

    fun playbackHost(): PlaybackHost? = PlayerManager.getController()
}
