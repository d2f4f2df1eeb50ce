/*
 * Opens the music detail by posting a Show event to the bus, and tracks whether it is the current
 * scene.
 */
package k90

import androidx.fragment.app.FragmentManager
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import scene.Scene
import events.EventBus
import ix0.PlayRequest

/** Opens the music detail of a request, through the event bus; remembers that it is the current scene. */
object MusicDetailRouter {
    data class Show(val fm: FragmentManager, val request: PlayRequest, val expand: Boolean, val transmit: ILanvoTixTransmit)

    /**
     * Null before any show and after close.
     */
    private var scene: Scene? = null

    fun currentScene() = scene

    fun show(fm: FragmentManager, request: PlayRequest, expand: Boolean, transmit: ILanvoTixTransmit) {
        // Set before the event goes out; close clears it again.
        scene = Scene.MusicDetail
        EventBus.events().tryEmit(Show(fm, request, expand, transmit))
    }

    fun close() {
        scene = null
    }
}
