package report

import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import playback.PlayerHost

/** Whom a playback report is for: the host that plays and the page's transmit. */
data class ReportContext(val host: PlayerHost?, val transmit: ILanvoTixTransmit?)
