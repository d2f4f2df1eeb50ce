/*
 * Gives the rest of the app API service proxies and a client for any other address.
 */
package net.api

import okhttp3.OkHttpClient

/** The app's network layer: Retrofit services on the API host, and a plain client for other addresses. */
interface NetworkProvider {
    fun <T> createService(service: Class<T>): T

    fun getPlainClient(): OkHttpClient
}
