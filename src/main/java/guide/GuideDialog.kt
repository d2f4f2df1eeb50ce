/*
 * Shows a plain alert guide titled with the scene, only when remote config turns it on.
 */
package guide

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import config.RemoteConfig

/** The guide shown over a page for a scene. */
object GuideDialog {
    /**
     * Any value other than 1 keeps the guide off.
     */
    fun isEnabled(): Boolean = RemoteConfig.guideSwitch() == 1

    fun show(activity: Activity, scene: String, extra: Any?) {
        // A null extra leaves the message empty, and OK only closes the dialog.
        AlertDialog.Builder(activity).setTitle(scene).setMessage(extra?.toString()).setPositiveButton(android.R.string.ok, null).show()
    }
}
