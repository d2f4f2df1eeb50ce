package player

/**
 * Until player/PlayerManager.kt builds (it needs the player's own missing classes), this holds the one
 * member of it that the start calls. That file's ensureInitialized() is empty, so warmUp does the same;
 * delete this file when PlayerManager.kt joins the build and give it warmUp().
 */
object PlayerManager {
    fun warmUp() = ensureInitialized()

    fun ensureInitialized() {}
}
