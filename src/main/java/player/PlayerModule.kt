/*
 * Exposes PlayerManager, typed as PlayerFacade, as the module's single entry point.
 */
package player

import facade.PlayerFacade

/** The player's module: what it offers the rest of the app. */
object PlayerModule {
    val facade: PlayerFacade get() = PlayerManager
}
