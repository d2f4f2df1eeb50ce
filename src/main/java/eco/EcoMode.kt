/*
 * Exposes three eco-mode switches, all off by default, as flows, and shrinks a width and height so
 * their short side fits the stored resolution limit, which is 480 when none is stored. All of it
 * reads the same eco_mode preference file.
 */
package eco

import app.AppContext
import kotlinx.coroutines.flow.Flow
import settings.PrefFlag

/** The data-saving switches of the "eco_mode" settings, and the video size they allow. */
object EcoMode {
    private const val FILE = "eco_mode"
    private val limitSize = PrefFlag(FILE, "limit_size", false)
    private val lowBitrate = PrefFlag(FILE, "low_bitrate", false)
    private val limitResolution = PrefFlag(FILE, "limit_resolution", false)

    fun limitSizeFlow(): Flow<Boolean> = limitSize.changes()

    fun lowBitrateFlow(): Flow<Boolean> = lowBitrate.changes()

    fun limitResolutionFlow(): Flow<Boolean> = limitResolution.changes()

    /** The short side, in pixels, that a limited video keeps. */
    fun resolutionLimit(): Int = AppContext.get().getSharedPreferences(FILE, 0).getInt("resolution_limit", 480)

    /** The screen's size scaled so that its short side is at most the resolution limit. */
    fun limitedSize(width: Int, height: Int): Pair<Int, Int> {
        val short = minOf(width, height)
        val limit = resolutionLimit()
        // Sizes already within the limit come back unchanged, so nothing is ever scaled up.
        if (short <= limit) return width to height
        // Both sides scale by limit/short with integer division, e.g. 1920x1080 at a limit of 480
        // gives 853x480.
        return width * limit / short to height * limit / short
    }
}
