/*
 * Mirrors each playback state into the media session and the shared info state; an active state
 * starts a session, an inactive one stops it.
 */
package player

import kotlinx.coroutines.flow.FlowCollector
import mediasession.MediaSessionManager
import playback.PlaybackState
import playinfo.InfoState

object PlayerStateCollector : FlowCollector<PlaybackState?> {

    override suspend fun emit(value: PlaybackState?) {
        if (value != null) {
            if (value.isActive()) {
                // Returning here with no player or current item also skips the info state update
                // below.
                val mediaPlayer = PlayerManager.currentPlayer()?.mediaPlayer() ?: return
                val playerId = mediaPlayer.playerId()
                val mediaId = PlayerManager.getQueue()?.currentItem()?.getId() ?: return

                MediaSessionManager.startSession(playerId, mediaId.hashCode())
            } else {
                MediaSessionManager.stopSession()
            }
        }
        PlayerManager.getInfoState().value = value?.let {
            InfoState(it.videoId(), it.title(), it.author(), it.isActive(), it.thumbnail())
        }
    }
}
