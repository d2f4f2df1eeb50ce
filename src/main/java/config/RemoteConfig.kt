package config

import services.AppServices

/**
 * Remote-config switches. Each is read from the "remote_config" preferences, where the config fetch
 * stores them, with the default that applies while nothing was fetched.
 */
object RemoteConfig {
    private fun int(key: String, default: Int): Int =
        AppServices.app?.getSharedPreferences("remote_config", 0)?.getInt(key, default) ?: default

    /** View-release mode of the start: 2 releases the previous main page's views. */
    fun getMode(): Int = int("start_mode", 0)

    fun recycleViewSwitch(): Int = int("recycle_view_switch", 0)

    fun animationRecycleSwitch(): Int = int("animation_recycle_switch", 0)

    fun removeViewDelay(): Int = int("remove_view_delay", 0)

    fun removeViewMode(): Int = int("remove_view_mode", 0)

    fun sharedPrefSwitch(): Int = int("shared_pref_helper", 0)

    fun guideSwitch(): Int = int("guide_switch", 0)

    fun themeSwitch(): Int = int("theme_switch", 1)

    fun codePageSwitch(): Int = int("code_page", 0)

    fun dynamicFeatureSwitch(): Int = int("dynamic_feature", 0)
}
