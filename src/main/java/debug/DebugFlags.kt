/*
 * Passes on the debug flag from AppServices.
 */
package debug

import services.AppServices

object DebugFlags {
    fun isDebug(): Boolean = AppServices.isDebug()
}
