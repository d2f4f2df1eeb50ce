/*
 * Turns audio mode on in the media session for AUDIO detail types and off for any other type; null
 * is ignored.
 */
package player

import kotlinx.coroutines.flow.FlowCollector
import mediasession.MediaSessionManager
import playback.DetailType

object AudioModeCollector : FlowCollector<DetailType?> {

    override suspend fun emit(value: DetailType?) {
        value ?: return

        MediaSessionManager.setAudioMode(
            value == DetailType.AUDIO
        )
    }
}
