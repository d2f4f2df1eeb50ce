/*
 * Reads the stored switch on each call and throws if the app is not set yet.
 */
package h90

import prefs.Prefs
import services.AppServices

/** Whether background play goes through the music detail ("background_audio", on by default). */
object BackgroundAudio {
    fun isEnabled() = Prefs.get(AppServices.app!!).getBoolean("background_audio", true)
}
