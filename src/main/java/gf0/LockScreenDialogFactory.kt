/*
 * Builds the lock-screen dialog only when it is allowed, so callers get null otherwise and must
 * check before showing it.
 */
package gf0

import if0.LockScreenDialog
import prefs.Prefs
import services.AppServices

/** Makes the lock-screen player dialog, when the lock-screen feature is on. */
object LockScreenDialogFactory {
    /**
     * Either the lock-screen feature or the stored "lock_screen_dialog" switch is enough to turn
     * it on.
     */
    fun isEnabled() = FeatureToggles.instance().isEnabled(FeatureToggles.Feature.LOCK_SCREEN) ||
        Prefs.get(AppServices.app!!).getBoolean("lock_screen_dialog", false)

    fun create(listener: LockScreenDialog.Listener): LockScreenDialog? = if (isEnabled()) LockScreenDialog(listener) else null
}
