/*
 * Parses the "config_dialog" JSON into a map from dialog name to dialog.
 */
package dialogconfig

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import config.RemoteConfig
import logging.logException

/** Reads the configured dialogs, by name in the config's order, from the remote config (JSON). */
class DialogConfigReader {
    /**
     * An absent value, JSON null or a JsonParseException gives an empty map; parse errors are
     * logged first.
     */
    fun dialogs(): Map<String, DialogConfig> = try {
        RemoteConfig.string(ConfigDialogFeature.key())
            ?.let { Gson().fromJson<Map<String, DialogConfig>>(it, object : TypeToken<Map<String, DialogConfig>>() {}.type) }
    } catch (e: JsonParseException) {
        e.logException()
        null
    } ?: emptyMap()
}
