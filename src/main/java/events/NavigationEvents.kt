/*
 * Navigation requests sent as plain data values; most of them carry the transmit of the page that
 * asked.
 */
package events

import androidx.fragment.app.FragmentManager
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** Open the channel [id] at [url]. */
data class ChannelEvent(val transmit: ILanvoTixTransmit, val id: String, val url: String, val title: String)

/** Open the playlist at [url]. */
data class PlaylistEvent(val transmit: ILanvoTixTransmit, val url: String, val title: String)

/** Open what the [code] stands for. */
data class CodeEvent(val code: String)

/** Show [content] in the page's [fragmentManager]. */
data class ContentEvent(val transmit: ILanvoTixTransmit, val content: String?, val fragmentManager: FragmentManager?)

/**
 * Carries only the transmit, so collectors tell it apart from PageEvent and ProfileEvent by its
 * class alone.
 */
data class DownloadEvent(val transmit: ILanvoTixTransmit)

data class PageEvent(val transmit: ILanvoTixTransmit)

data class ProfileEvent(val transmit: ILanvoTixTransmit)
