/*
 * A process-wide stream of taps on links in shorts comments, shared by every collector.
 */
package shorts

import kotlinx.coroutines.flow.MutableSharedFlow

/** What happens on the shorts pages that the shorts player follows. */
object ShortsEvents {
    /**
     * Holds up to 16 values for slow collectors, so emits do not suspend until that buffer fills.
     * There is no replay, so a collector sees only taps made after it subscribes.
     */
    private val commentLinkClicks = MutableSharedFlow<Boolean>(extraBufferCapacity = 16)

    /** A link in a shorts comment was tapped. */
    fun commentLinkClicks(): MutableSharedFlow<Boolean> = commentLinkClicks
}
