/*
 * Answers whether a player feature is on, through one shared instance: the lock screen asks the
 * toggles package's FeatureToggles flag, and the search host reads a stored switch.
 */
package gf0

import prefs.Prefs
import services.AppServices

/** The player's features; the lock screen follows the app's feature mode, the others their settings. */
class FeatureToggles private constructor() {
    enum class Feature { LOCK_SCREEN, SEARCH_HOST }

    fun isEnabled(feature: Feature) = when (feature) {
        Feature.LOCK_SCREEN -> toggles.FeatureToggles.instance.isEnabled(toggles.FeatureToggles.FeatureFlag.LOCK_SCREEN)
        // This is off unless it has been stored, and the !! throws when AppServices.app is not set
        // yet.
        Feature.SEARCH_HOST -> Prefs.get(AppServices.app!!).getBoolean("feature_search_host", false)
    }

    companion object {
        private val instance = FeatureToggles()

        fun instance() = instance
    }
}
