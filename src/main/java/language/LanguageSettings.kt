/*
 * Reads the stored "app_language" string once, on first use, into a flow; when there is no app
 * object yet, the flow starts at null, which means the system language.
 */
package language

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import prefs.Prefs
import services.AppServices

/** The language chosen in the app's settings (the "app_language" preference); null follows the system. */
object LanguageSettings {
    private val selected by lazy {
        MutableStateFlow(AppServices.app?.let { Prefs.get(it).getString("app_language", null) })
    }

    fun selectedLanguage(): StateFlow<String?> = selected
}
