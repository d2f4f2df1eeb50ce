/*
 * One shared instance answers flag checks by comparing the current mode of feature.FeatureToggles
 * with the flag's mode; current() returns that same instance.
 */
package toggles

import feature.FeatureConfig

/** The app's feature flags, as the remote config's feature mode sets them. */
class FeatureToggles private constructor() {
    enum class FeatureFlag { LOCK_SCREEN }

    fun current() = this

    fun isEnabled(flag: FeatureFlag) = when (flag) {
        FeatureFlag.LOCK_SCREEN -> feature.FeatureToggles.currentMode() == FeatureConfig.Mode.LOCK_SCREEN
    }

    companion object {
        val instance = FeatureToggles()
    }
}
