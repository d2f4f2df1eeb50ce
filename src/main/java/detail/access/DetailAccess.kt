/*
 * Answers whether the detail feature may show, by combining the current DetailConfig, a
 * lock-screen toggle, the session value and the restriction flags. Registration with
 * FeatureRegistry runs once, when the object is first used, with the keys of the default config.
 * updateConfig later replaces the config that every check reads.
 */
package detail.access

import com.ixvonex.module.detail_common.R
import com.ixvonex.module.detail_common.init.DetailApp
import detailconfig.DetailConfig
import detailtype.DetailType
import flags.FlagProvider
import registry.FeatureRegistry
import session.SessionSource
import toggles.FeatureToggles

object DetailAccess {

    private var config: DetailConfig = DetailConfig()

    init {
        FeatureRegistry.registry.register(config.sectionKey, config.functionKey, DetailAccessCallback.instance)
    }

    @JvmStatic
    fun canShowDetail(): Boolean {
        // isEnabled is checked first, so config.canShow() is never called while the config is
        // inactive.
        return isEnabled() && config.canShow()
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        return config.isActive()
    }

    @JvmStatic
    fun isFeatureEnabled(): Boolean {
        return config.hasFeature()
    }

    @JvmStatic
    fun shouldShowLockScreen(detailType: DetailType?): Boolean {
        // True whenever LOCK_SCREEN is on. Otherwise it is true only for a null, SIMPLE or VIDEO
        // type while video is restricted, so with the toggle off any other type gives false.
        return FeatureToggles.instance.current().isEnabled(FeatureToggles.FeatureFlag.LOCK_SCREEN)
                || ((detailType == null
                        || detailType == DetailType.SIMPLE
                        || detailType == DetailType.VIDEO)
                    && isVideoRestricted())
    }

    @JvmStatic
    fun isVideoRestricted(): Boolean {
        return SessionSource.instance.current()
            .value.let {
                // A session value equal to detail_mode_on restricts and one equal to
                // detail_mode_off does not; any other value falls back to the restriction flags.
                it == DetailApp.instance.context().getString(R.string.detail_mode_on)
                        || (it != DetailApp.instance.context().getString(R.string.detail_mode_off)
                        && FlagProvider.provider.restrictions().isRestricted())
            }
    }

    @JvmStatic
    fun updateConfig(config: DetailConfig) {
        this.config = config
    }
}
