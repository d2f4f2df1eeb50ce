/*
 * Broadcasts theme-change codes to collectors without suspending; up to 16 events wait for slow
 * collectors, and events posted while nobody collects are lost.
 */
package themeevents

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Tells the pages that the theme's colours changed. */
object ThemeEvents {
    private val events = MutableSharedFlow<Int>(extraBufferCapacity = 16)

    fun events(): SharedFlow<Int> = events

    fun post(event: Int) {
        events.tryEmit(event)
    }
}
