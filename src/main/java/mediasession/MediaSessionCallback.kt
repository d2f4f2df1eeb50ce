/*
 * Each default acts on the controller PlayerManager returns at that moment, and does nothing when
 * it returns null.
 */
package mediasession

import player.PlayerManager

/** What the media buttons do; by default they drive the app's player. */
interface MediaSessionCallback {
    fun onPlay() {
        PlayerManager.getController()?.resume()
    }

    fun onPause() {
        PlayerManager.getController()?.pause()
    }

    fun onSkipToNext() {
        PlayerManager.getController()?.next()
    }
}
