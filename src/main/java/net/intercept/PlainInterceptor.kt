/*
 * Passes every request through unchanged, with no retry or rewrite, so a plain-client call goes
 * exactly where it is addressed.
 */
package net.intercept

import okhttp3.Interceptor
import okhttp3.Response

/** The plain client's counterpart of [ManagedInterceptor]: a request goes only to the address it names. */
class PlainInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
