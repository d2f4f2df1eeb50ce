/*
 * Holds one screen mode for the whole process; null means none, and setScreenMode replaces it.
 */
package i90

import gf0.FeatureToggles

/** The screen mode the running player session is in (lock screen), if any. */
object PlayerSession {
    private var mode: FeatureToggles.Feature? = null

    fun screenMode() = mode

    fun setScreenMode(mode: FeatureToggles.Feature?) {
        this.mode = mode
    }
}
