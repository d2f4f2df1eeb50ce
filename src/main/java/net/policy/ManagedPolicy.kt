/*
 * Decides whether a request may use the fallback by comparing its host and port with the
 * configured primary and fallback URLs.
 */
package net.policy

import hosts.HostStore
import okhttp3.HttpUrl

/** When a request to the API host is sent again to the fallback host: on a failed connection or a server error. */
open class ManagedPolicy {
    /**
     * Any 5xx status counts, so 503 falls back and 404 does not.
     */
    open fun shouldFallback(code: Int) = code >= 500

    /** The request's address on the fallback host, or null when it was not for the primary host. */
    open fun fallbackUrl(url: HttpUrl): HttpUrl? {
        val primary = HttpUrl.parse(HostStore.primaryHost()) ?: return null
        val fallback = HttpUrl.parse(HostStore.fallbackHost()) ?: return null
        // The result is also null when either configured URL fails to parse or when both are
        // equal. Only the scheme, host and port change, so the path and query carry over.
        if (url.host() != primary.host() || url.port() != primary.port() || fallback == primary) return null
        return url.newBuilder().scheme(fallback.scheme()).host(fallback.host()).port(fallback.port()).build()
    }
}
