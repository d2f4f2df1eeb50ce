/*
 * startSession keys the session by player and item: the same pair keeps the current session, and
 * another pair releases it and makes a new active one. The platform callbacks look up callback on
 * each press, so setCallback works on a live session. audioMode is only stored here.
 */
package mediasession

import android.media.session.MediaSession
import app.AppContext

/** The platform media session of the item that plays, and whether it plays as audio only. */
object MediaSessionManager {
    private var callback: MediaSessionCallback? = null
    private var key: Pair<Int, Int>? = null

    var session: MediaSession? = null
        private set

    var audioMode = false
        private set

    fun setCallback(callback: MediaSessionCallback) {
        this.callback = callback
    }

    fun setAudioMode(audio: Boolean) {
        audioMode = audio
    }

    /** One session per player and item; a new item replaces the session. */
    fun startSession(playerId: Int, mediaId: Int) {
        // Example: startSession(1, 5) twice makes one session; a following startSession(1, 6)
        // releases it and makes another.
        if (session != null && key == playerId to mediaId) return
        stopSession()
        key = playerId to mediaId
        session = MediaSession(AppContext.get(), "player$playerId").apply {
            setCallback(object : MediaSession.Callback() {
                override fun onPlay() { callback?.onPlay() }
                override fun onPause() { callback?.onPause() }
                override fun onSkipToNext() { callback?.onSkipToNext() }
            })
            isActive = true
        }
    }

    fun stopSession() {
        session?.release()
        session = null
        // Clearing the key makes the next startSession build a session even for the same pair.
        key = null
    }
}
