// Stands in for the app's obfuscated copy of OkHttp's client and its builder, over the real okhttp3 (3.14.9).
package e11

import okhttp3.Call
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory

class x_2(val client: OkHttpClient) : Call.Factory {
    override fun newCall(request: Request): Call = client.newCall(request)

    fun nq() = v_2(client.newBuilder())

    class v_2(val builder: OkHttpClient.Builder = OkHttpClient.Builder()) {
        fun my(dns: Dns) = apply { builder.dns(dns) }
        fun af(interceptor: Interceptor) = apply { builder.addNetworkInterceptor(interceptor) }
        fun rj(factory: EventListener.Factory) = apply { builder.eventListenerFactory(factory) }
        fun ra(timeout: Long, unit: TimeUnit) = apply { builder.connectTimeout(timeout, unit) }
        fun i6(timeout: Long, unit: TimeUnit) = apply { builder.readTimeout(timeout, unit) }
        fun uo(timeout: Long, unit: TimeUnit) = apply { builder.writeTimeout(timeout, unit) }
        @Suppress("DEPRECATION")
        fun q(factory: SSLSocketFactory) = apply { builder.sslSocketFactory(factory) }
        fun ms(verifier: HostnameVerifier) = apply { builder.hostnameVerifier(verifier) }
        fun va(interceptor: Interceptor) = apply { builder.addInterceptor(interceptor) }
        /** The live list of application interceptors. */
        fun t0(): MutableList<Interceptor> = builder.interceptors()
        fun tv() = x_2(builder.build())
    }
}
