/*
 * Declares the service behind remote-configured popups, and a companion that forwards calls to the
 * instance AppServices provides.
 */
package dialogapi

import appcore.SettingEntity
import appcore.StartupHandler
import services.AppServices
import settings.SettingItem

/** The remote-configured popups: their start handler, and the "check update" entry of the settings. */
interface ConfigDialogService {
    /** The title of the check-update dialog and what shows it; null when none is due. */
    fun checkUpdateEntry(): Pair<String, () -> Unit>?

    fun startupHandler(): StartupHandler

    fun checkUpdateItem(entity: SettingEntity, clickCall: (name: String, section: Int) -> Unit): SettingItem?

    /** Calls on the service that the service locator hands out. */
    companion object {
        // Fetches the service from AppServices on each call and returns its answer unchanged.
        fun checkUpdateEntry() = AppServices.configDialogService().checkUpdateEntry()
    }
}
