/*
 * Returns itself as the current engine and VOPlayer as the player class.
 */
package engine

import com.ixvonex.plus.vooapp.player.VOPlayer

/** The engine the app plays with. */
object PlayerEngineRegistry {
    fun current(): PlayerEngineRegistry = this

    fun playerClass(): Class<in VOPlayer> = VOPlayer::class.java
}
