/*
 * Reports low-RAM devices; returns false when the app is not set or the service lookup fails.
 */
package device

import android.app.ActivityManager
import android.content.Context
import services.AppServices

object DeviceInfo {
    /** Whether the device counts itself as low on memory. */
    fun isLowEnd(): Boolean =
        (AppServices.app?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice == true
}
