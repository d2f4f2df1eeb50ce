/*
 * Looks up the StorageManager store named "settings_store" on every call.
 */
package app.dns

import storage.StorageManager

/** The app's own settings, kept in the system preferences so they can be read before the migration. */
object SettingsStore {
    fun prefs(): StorageManager.Store = StorageManager.get("settings_store")
}
