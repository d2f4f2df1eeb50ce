/*
 * Keeps one flag in Prefs that reads as pending until it is first written; AppServices.app must be
 * set before either call, or !! throws.
 */
package d90

import prefs.Prefs
import services.AppServices

/** Whether the speed-up reminder is still to be shown once. */
object ReminderSettings {
    private fun prefs() = Prefs.get(AppServices.app!!)

    fun shouldShow() = prefs().getBoolean("speed_up_reminder_pending", true)

    fun setShown(pending: Boolean) = prefs().edit().putBoolean("speed_up_reminder_pending", pending).apply()
}
