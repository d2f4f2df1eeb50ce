/*
 * Typed reads of remote switches from the remote_config preferences; when there is no application
 * or no stored value, each read returns its default.
 */
package config

import services.AppServices

/**
 * Remote-config switches. Each is read from the "remote_config" preferences, where the config fetch
 * stores them, with the default that applies while nothing was fetched.
 */
object RemoteConfig {
    /**
     * Mode 0 is Context.MODE_PRIVATE. Returns null while AppServices.app is unset, which makes
     * every read fall back to its default.
     */
    internal fun settings() = AppServices.app?.getSharedPreferences("remote_config", 0)

    /**
     * A stored value of another type makes getInt throw a ClassCastException.
     */
    internal fun int(key: String, default: Int): Int = settings()?.getInt(key, default) ?: default

    /**
     * Has no default, so it returns null when the key is unset.
     */
    internal fun string(key: String): String? = settings()?.getString(key, null)

    /**
     * View-release mode of the start: 2 releases the previous main page's views, and a fragment's
     * views when it is destroyed; 1 releases a fragment's views with its view; 3 keeps them.
     */
    fun getMode(): Int = int("start_mode", 0)

    /**
     * An alias of getMode.
     */
    fun startMode(): Int = getMode()

    /** Home preload: 1 to 3 turn on the featured preload (and 1 to 4 pick when the home data loads). */
    fun featuredPreloadMode(): Int = int("featured_preload_mode", 0)

    /**
     * Defaults to 0, like most switches here; only preloadMode, themeSwitch and scrollHideSwitch
     * default to 1, and removeViewDelay defaults to 1000.
     */
    fun tabPreloadFlag(): Int = int("tab_preload", 0)

    /** 1 or 2 watch the activities' lifecycle. */
    fun preloadMode(): Int = int("preload_mode", 1)

    fun recycleViewSwitch(): Int = int("recycle_view_switch", 0)

    fun animationRecycleSwitch(): Int = int("animation_recycle_switch", 0)

    /** Ms before a destroyed page's views are removed; by default after the page's own onDestroy cleanup. */
    fun removeViewDelay(): Int = int("remove_view_delay", 1000)

    fun removeViewMode(): Int = int("remove_view_mode", 0)

    fun sharedPrefSwitch(): Int = int("shared_pref_helper", 0)

    fun guideSwitch(): Int = int("guide_switch", 0)

    fun themeSwitch(): Int = int("theme_switch", 1)

    fun codePageSwitch(): Int = int("code_page", 0)

    fun dynamicFeatureSwitch(): Int = int("dynamic_feature", 0)

    fun scrollHideSwitch(): Int = int("scroll_hide_toolbar", 1)

    /**
     * Returns null when no rule has been fetched.
     */
    fun scrollHideRule(): String? = string("scroll_hide_rule")
}
