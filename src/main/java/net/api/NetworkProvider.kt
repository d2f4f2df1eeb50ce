package net.api

import e11.x_2

/** The app's network layer: Retrofit services on the API host, and a plain client for other addresses. */
interface NetworkProvider {
    fun <T> createService(service: Class<T>): T

    fun getPlainClient(): x_2
}
