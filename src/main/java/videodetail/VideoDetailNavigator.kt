/*
 * Opening a video's detail is a fire-and-forget event. show packs its arguments into one Show
 * value and emits it on the shared EventBus, and whoever collects it must use the FragmentManager
 * it carries.
 */
package videodetail

import androidx.fragment.app.FragmentManager
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import events.EventBus

/** Opens a video's detail over the page that owns [FragmentManager], through the event bus. */
object VideoDetailNavigator {
    /**
     * Show is a data class, so two requests with equal fields are equal. It holds the
     * FragmentManager itself, so any Show that is kept also keeps that manager reachable.
     */
    data class Show(
        val fragmentManager: FragmentManager, val serviceId: Int, val url: String, val title: String, val cover: String,
        val autoPlay: Boolean, val queue: Any?, val fromQueue: Boolean, val transmit: ILanvoTixTransmit
    )

    fun show(
        fm: FragmentManager, serviceId: Int, url: String, title: String, cover: String,
        autoPlay: Boolean, queue: Any?, fromQueue: Boolean, transmit: ILanvoTixTransmit
    ) {
        EventBus.events().tryEmit(Show(fm, serviceId, url, title, cover, autoPlay, queue, fromQueue, transmit))
    }
}
