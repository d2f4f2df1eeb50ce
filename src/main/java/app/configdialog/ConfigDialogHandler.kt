/*
 * Passes the two first-foreground startup signals to the dialog manager. The process-level signal
 * and the page-level signal each trigger their matching manager call, and every other source is
 * declined.
 */
package app.configdialog

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import appcore.StartupHandler

class ConfigDialogHandler(private val dialogManager: ConfigDialogManager) : StartupHandler {

    override fun name() = "config_dialog"

    override fun handle(context: Context, fragmentManager: FragmentManager, intent: Intent, from: String) {
        when (from) {
            "FROM#ProcessFirstForeground" -> {
                dialogManager.onProcessForeground()
            }
            "FROM#PageFirstForeground" -> {
                dialogManager.onPageForeground()
            }
        }
    }

    /**
     * Must accept exactly the sources that handle acts on; any other from value returns false.
     */
    override fun canHandle(intent: Intent, from: String): Boolean {
        return when (from) {
            "FROM#ProcessFirstForeground",
            "FROM#PageFirstForeground" -> true
            else -> false
        }
    }
}
