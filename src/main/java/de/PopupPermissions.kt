/*
 * Checks and requests the draw-over-other-apps permission. A null context counts as not granted
 * and makes a request do nothing.
 */
package de

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The draw-over-apps permission that the popup player needs. */
object PopupPermissions {
    fun hasPermission(context: Context?) = context != null && Settings.canDrawOverlays(context)

    fun request(context: Context?) {
        context ?: return
        // Opens this package's overlay settings screen.
        context.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName)))
    }
}
