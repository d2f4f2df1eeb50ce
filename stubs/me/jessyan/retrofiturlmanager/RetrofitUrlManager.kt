// Stands in for retrofit-url-manager, whose with() takes the app's obfuscated client builder: a request that names
// a "Domain-Name" header is sent to the base URL of that header (a full URL), with the header dropped.
package me.jessyan.retrofiturlmanager

import e11.x_2
import okhttp3.HttpUrl
import okhttp3.Interceptor

class RetrofitUrlManager private constructor() {
    fun with(builder: x_2.v_2): x_2.v_2 = builder.va(Interceptor { chain ->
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
