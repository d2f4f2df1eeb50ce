/*
 * Keeps at most one player session in one shared holder, reached through get or instance. open
 * replaces any session with a new one for the given player, and report passes straight through to
 * PlayerTracker.
 */
package app.player.overlay

import nf0.PlayerTracker

/** Holds the player session that the detail page plays in, for the pages that act on the playing player. */
class PlayerServiceHolder private constructor() {
    /** The detail page's player session. */
    class Session(private val player: nx0.Player) {
        fun player() = player
    }

    private var session: Session? = null

    fun currentSession() = session

    fun open(player: nx0.Player) {
        session = Session(player)
    }

    fun close(player: nx0.Player) {
        // The identity check means a page closing late, after a newer page opened its own player,
        // leaves the newer session in place.
        if (session?.player() === player) session = null
    }

    fun report(playFrom: String, action: String, serviceId: Int, url: String) =
        PlayerTracker.instance().report(playFrom, action, serviceId, url)

    companion object {
        private val holder = PlayerServiceHolder()

        fun get() = holder

        fun instance() = holder
    }
}
