/*
 * Each checker decides one condition for showing a configured dialog in a scene. The inputs are
 * the dialog's config, its stored record of last show time and clicks, the installed app version,
 * the sign-in state and the clock. The checkers keep no state of their own. The period and count
 * checks read the dialog's record on every call, so a record written between calls takes effect at
 * once.
 */
package checker

import androidx.core.content.pm.PackageInfoCompat
import com.ixvonex.module.config_dialog_impl.config.DialogSceneType
import com.ixvonex.module.config_dialog_impl.dao.ConfigDialogDatabase
import dialogconfig.DialogConfig
import login.LoginManager
import services.AppServices

/** One rule that a configured dialog must pass to show in a scene. */
interface DialogChecker {
    fun accept(name: String, config: DialogConfig, type: DialogSceneType): Boolean
}

/**
 * Looks up the dialog's stored record by name. It is null when the dialog was never recorded, and
 * the period and count checks treat that as never shown and never clicked.
 */
private fun record(name: String) = ConfigDialogDatabase.getInstance().dialogDao().get(name)

/** The dialog is configured for the scene. */
class SceneChecker : DialogChecker {
    override fun accept(name: String, config: DialogConfig, type: DialogSceneType) = type.name in config.scenes
}

/** Its interval has passed since it last showed. */
class PeriodChecker : DialogChecker {
    /**
     * With no record the last show time counts as 0, so a dialog never shown passes unless its
     * interval exceeds the current epoch time. For example, last shown at 1,000 ms with an
     * interval of 500 passes from 1,500 ms on.
     */
    override fun accept(name: String, config: DialogConfig, type: DialogSceneType) =
        System.currentTimeMillis() - (record(name)?.lastShowTime ?: 0L) >= config.interval
}

/** Its button was clicked fewer times than its limit (0: no limit). */
class CountChecker : DialogChecker {
    /**
     * A missing record counts as 0 clicks. For example, a limit of 3 passes after 0, 1 or 2 clicks
     * and fails from the third click on.
     */
    override fun accept(name: String, config: DialogConfig, type: DialogSceneType) =
        config.maxClicks == 0 || (record(name)?.clickCount ?: 0) < config.maxClicks
}

/** The app's version code is in its range. */
class VersionChecker : DialogChecker {
    override fun accept(name: String, config: DialogConfig, type: DialogSceneType): Boolean {
        // Throws when the application has not been set, since the app reference is forced
        // non-null.
        val app = AppServices.app!!
        val version = PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))
        // The range is inclusive at both ends, so minVersion 10 and maxVersion 12 accept 10, 11
        // and 12.
        return version in config.minVersion..config.maxVersion
    }
}

/** Its audience matches the sign-in state: "login" the signed-in users, "guest" the others, else anyone. */
class UserChecker : DialogChecker {
    override fun accept(name: String, config: DialogConfig, type: DialogSceneType) = when (config.user) {
        "login" -> LoginManager.isLoggedIn()
        "guest" -> !LoginManager.isLoggedIn()
        else -> true
    }
}

/** Now is in its time window. */
class TimeChecker : DialogChecker {
    override fun accept(name: String, config: DialogConfig, type: DialogSceneType): Boolean {
        val now = System.currentTimeMillis()
        // A zero start or end leaves that side open. The start is inclusive and the end exclusive,
        // so start 100 and end 200 accept 100 through 199.
        return (config.start == 0L || now >= config.start) && (config.end == 0L || now < config.end)
    }
}
