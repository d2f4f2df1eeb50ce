/*
 * Holds one Provider that other parts of the app query. provider stays null until setProvider is
 * called, and each later call replaces the previous provider.
 */
package player

/** Answers other parts' questions about the player, through the provider the player manager sets. */
object PlayerStatus {
    interface Provider {
        fun isReady(): Boolean
        fun isPlaying(): Boolean
        fun hasPlayer(): Boolean
        fun isSimplified(): Boolean
    }

    var provider: Provider? = null
        private set

    fun setProvider(provider: Provider) {
        this.provider = provider
    }
}
