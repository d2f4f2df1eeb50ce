/*
 * Fills in the User-Agent header only when the request has none, so a header set by the caller is
 * kept as it is. Every request still goes on exactly once.
 */
package net.intercept

import app.client.UserAgentUtil
import okhttp3.Interceptor
import okhttp3.Response

/** Gives a request that names no user agent the app's (the mobile one). */
class BaseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("User-Agent") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("User-Agent", UserAgentUtil.getMobileUa()).build())
    }
}
