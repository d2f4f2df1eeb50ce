/*
 * Gives the primary and fallback API hosts, each a stored string that falls back to its default.
 */
package hosts

import services.AppServices

/** The API hosts, from the "hosts" settings; the defaults point at this machine. */
object HostStore {
    /**
     * Returns the default when there is no app yet or nothing is stored under the key.
     */
    internal fun setting(key: String, default: String) =
        AppServices.app?.getSharedPreferences("hosts", 0)?.getString(key, default) ?: default

    fun primaryHost(): String = setting("primary_host", "http://localhost:8080/")

    fun fallbackHost(): String = setting("fallback_host", "http://localhost:8081/")
}
