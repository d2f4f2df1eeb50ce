package feature

import services.AppServices

object FeatureToggles {
    /** The mode in the "feature_mode" remote-config setting, NORMAL when unset or unknown. */
    fun currentMode(): FeatureConfig.Mode {
        val name = AppServices.app?.getSharedPreferences("remote_config", 0)?.getString("feature_mode", null)
        return FeatureConfig.Mode.values().firstOrNull { it.name == name } ?: FeatureConfig.Mode.NORMAL
    }
}
