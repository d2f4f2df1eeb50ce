/*
 * Matches the setting exactly and case-sensitively against the enum names, e.g. "lock_screen"
 * falls back to NORMAL.
 */
package feature

import config.RemoteConfig

object FeatureToggles {
    /** The mode in the "feature_mode" remote-config setting, NORMAL when unset or unknown. */
    fun currentMode(): FeatureConfig.Mode {
        val name = RemoteConfig.string("feature_mode")
        return FeatureConfig.Mode.values().firstOrNull { it.name == name } ?: FeatureConfig.Mode.NORMAL
    }
}
