/*
 * Reads one string preference. When no application context is available, the default is returned.
 */
package prefs

import services.AppServices

object PrefValues {
    /** The app preference [key], or [default] when it is unset. */
    fun getValue(key: String, default: String): String = AppServices.app?.let { Prefs.get(it).getString(key, default) } ?: default
}
