/*
 * Forwards to SettingsStore.prefs(), so both reach the same named store.
 */
package app.dns

/** The app's own settings, as the process start reads them: the same store as [SettingsStore]. */
object PrefsHolder {
    object Store {
        fun prefs() = SettingsStore.prefs()
    }
}
