/*
 * Forwards every service call unchanged to the ConfigDialogManager singleton, so the service can
 * be created as an instance while all state and logic stay in the shared object.
 */
package app.configdialog

import appcore.SettingEntity
import appcore.StartupHandler
import dialogapi.ConfigDialogService
import settings.SettingItem

class ConfigDialogProxy: ConfigDialogService {

    private val manager = ConfigDialogManager

    override fun checkUpdateEntry(): Pair<String, () -> Unit>? {
        return manager.checkUpdateEntry()
    }

    override fun startupHandler(): StartupHandler = manager.startupHandler()

    override fun checkUpdateItem(
        entity: SettingEntity,
        clickCall: (name: String, section: Int) -> Unit
    ): SettingItem? {
        return manager.checkUpdateItem(entity, clickCall)
    }
}
