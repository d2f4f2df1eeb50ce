/*
 * Rebuilds every request's URL at send time, adding locale parameters taken from
 * Locale.getDefault().
 */
package net.intercept

import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/** Adds the device's language ("hl") and country ("gl") to a request's query where it has none. */
class ParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().newBuilder()
        val locale = Locale.getDefault()
        // Existing values win: a request that already carries hl keeps it. Under the locale en_US,
        // a request with neither parameter gains hl=en and gl=US.
        if (request.url().queryParameter("hl") == null) url.addQueryParameter("hl", locale.language)
        if (request.url().queryParameter("gl") == null) url.addQueryParameter("gl", locale.country)
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}
