/*
 * The cookie lives in the companion, so all callers share one value, and @Volatile makes each
 * update visible across threads.
 */
package app.client

/** The video site's session, as requests to it carry it: the cookie it last set. */
class RequestContext {
    companion object {
        @Volatile
        private var storedCookie: String? = null

        fun cookie() = storedCookie

        fun setCookie(cookie: String) {
            storedCookie = cookie
        }
    }
}
