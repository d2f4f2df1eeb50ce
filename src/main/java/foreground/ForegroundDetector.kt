/*
 * The inverse of the background flag kept in AppServices.
 */
package foreground

import services.AppServices

/** Whether a page of the app is resumed. */
object ForegroundDetector {
    fun isForeground() = !AppServices.flags.isBackground
}
