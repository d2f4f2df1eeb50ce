/*
 * Builds a new Retrofit instance for each service. All of them share one lazily created
 * OkHttpClient with default settings and convert bodies with Gson.
 */
package netclient

import hosts.HostStore
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Makes Retrofit services that send their requests through OkHttp to the primary host. */
object ServiceFactory {
    private val client by lazy { OkHttpClient() }

    /**
     * The base URL is read on each create, so services made after a host change use the new host.
     * Retrofit rejects a base URL that does not end in '/'.
     */
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(HostStore.primaryHost())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
