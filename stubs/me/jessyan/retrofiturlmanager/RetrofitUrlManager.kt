// Stands in for retrofit-url-manager, whose with() takes OkHttp's client builder: a request that names
// a "Domain-Name" header is sent to the base URL of that header (a full URL), with the header dropped.
package me.jessyan.retrofiturlmanager

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class RetrofitUrlManager private constructor() {
    /**
     * The header's value is parsed here as a full base URL, while the library reads it as a name
     * that was registered with putDomain.
     */
    fun with(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder.addInterceptor(Interceptor { chain ->
        val request = chain.request()
        val base = request.header(DOMAIN_NAME)?.let { HttpUrl.parse(it) } ?: return@Interceptor chain.proceed(request)
        val url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()
        chain.proceed(request.newBuilder().removeHeader(DOMAIN_NAME).url(url).build())
    })

    companion object {
        const val DOMAIN_NAME = "Domain-Name"
        private val instance = RetrofitUrlManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
