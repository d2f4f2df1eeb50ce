/*
 * Gives a request a single retry. ManagedPolicy supplies the fallback address and decides which
 * status codes count as a failure; a request with no fallback address passes straight through.
 */
package net.intercept

import net.policy.ManagedPolicy
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/** Sends a request for the API host once more to the fallback host when the policy says the first try failed. */
class ManagedInterceptor(private val policy: ManagedPolicy) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val fallback = policy.fallbackUrl(request.url()) ?: return chain.proceed(request)
        // An IOException on the first try is caught and treated as a failure. An IOException on
        // the fallback try propagates to the caller.
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            null
        }
        if (response != null && !policy.shouldFallback(response.code())) return response
        // The failed response is closed before the retry so that its connection is released.
        response?.close()
        return chain.proceed(request.newBuilder().url(fallback).build())
    }
}
