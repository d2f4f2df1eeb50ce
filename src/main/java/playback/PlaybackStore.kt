/*
 * Holds the player's observable state. type and state are public MutableStateFlows that
 * PlayerController writes directly. events and signals are hot streams that replay nothing, and
 * host starts at MAIN.
 */
package playback

import events.PlaybackSignal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The player's type, state, events, signals and selected host, as flows. */
class PlaybackStore {
    val type = MutableStateFlow<DetailType?>(null)
    val state = MutableStateFlow<PlaybackState?>(null)
    private val events = MutableSharedFlow<PlaybackEvent>(extraBufferCapacity = 16)
    private val signals = MutableSharedFlow<PlaybackSignal>(extraBufferCapacity = 16)
    private val host = MutableStateFlow(PlayerHost.MAIN)

    fun typeFlow(): StateFlow<DetailType?> = type
    fun stateFlow(): StateFlow<PlaybackState?> = state
    fun eventFlow(): Flow<PlaybackEvent> = events
    fun signalFlow(): Flow<PlaybackSignal> = signals
    fun hostFlow(): StateFlow<PlayerHost> = host

    fun select(host: PlayerHost) {
        this.host.value = host
    }

    /**
     * Returns tryEmit's result. It is false, and the event is lost, when a collector is 16 events
     * behind; with no collectors the event is simply dropped.
     */
    fun emit(event: PlaybackEvent) = events.tryEmit(event)

    fun signal(signal: PlaybackSignal) = signals.tryEmit(signal)
}
