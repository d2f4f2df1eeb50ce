/*
 * Builds request headers from the request body and the shared session cookie.
 */
package app.client

import com.google.gson.JsonObject

object HeaderBuilder {
    /** The client's user agent (the client named by the body's "client", MWEB by default) and, when asked, the stored cookie. */
    fun build(body: JsonObject, withCookie: Boolean): Map<String, String> {
        // Matching is exact against the enum names; a missing or unknown client falls back to
        // MWEB.
        val client = ClientType.values().firstOrNull { it.name == body.get("client")?.asString } ?: ClientType.MWEB
        val headers = mutableMapOf("User-Agent" to client.userAgent)
        RequestContext.cookie()?.takeIf { withCookie && it.isNotEmpty() }?.let { headers["Cookie"] = it }
        return headers
    }
}
