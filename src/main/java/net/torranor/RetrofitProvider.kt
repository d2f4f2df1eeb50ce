/*
 * Lazily builds the OkHttp clients and the Retrofit instance behind NetworkProvider. A base client
 * carries DNS, a network interceptor, an event listener, timeouts and optional SSL settings. The
 * managed and plain clients are derived from it with newBuilder and differ only in their last
 * application interceptor. Retrofit, which creates every service, uses the managed client. Each
 * property uses Kotlin's default synchronized lazy, so each client is built once, on first use.
 */
package net.torranor

import interceptors.NetworkInterceptor
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import net.api.NetworkProvider
import net.dns.AppDns
import net.endpoint.Endpoints
import net.intercept.BaseInterceptor
import net.intercept.ManagedInterceptor
import net.intercept.ParamsInterceptor
import net.intercept.PlainInterceptor
import net.listener.ClientListener
import net.policy.ManagedPolicy
import okhttp3.Dns
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import services.AppServices
import java.util.concurrent.TimeUnit

class RetrofitProvider: NetworkProvider {

    private val clientLazy = lazy {
        newClientBuilder(AppDns.INSTANCE).addNetworkInterceptor(NetworkInterceptor()).eventListenerFactory(
            ClientListener.create()
        ).run {
            connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS)
        }.apply {
            // SSL settings are applied only when SslConfig.current() returns a config; otherwise
            // the builder's defaults remain.
            SslConfig.current()?.let { sslSocketFactory(it.socketFactory()).hostnameVerifier(it.hostnameVerifier) }
        }.build()
    }

    private val managedClientLazy = lazy {
        val builder = getClient().newBuilder().addInterceptor(BaseInterceptor()).addInterceptor(ParamsInterceptor()).addInterceptor(ManagedInterceptor(ManagedPolicy()))
        val interceptors = builder.interceptors()
        // Moves the first interceptor accepted by the selector to the end of the chain
        for (interceptor in interceptors) {
            // Without a selector, the loop passes over every interceptor and leaves the order
            // unchanged.
            if (AppServices.DebugFlags.interceptorSelector() == null) {
                continue
            }
            if (AppServices.DebugFlags.interceptorSelector()!!.matches(interceptor)) {
                builder.interceptors().remove(interceptor)
                interceptors.add(interceptor)
                break
            }
        }
        RetrofitUrlManager.getInstance().with(builder).build()
    }

    private val plainClientLazy = lazy {
        val builder = getClient().newBuilder().addInterceptor(BaseInterceptor()).addInterceptor(ParamsInterceptor()).addInterceptor(PlainInterceptor())
        RetrofitUrlManager.getInstance().with(builder).build()
    }

    private val retrofitLazy = lazy {
        // Only the host of Endpoints.baseUrl() is used as the base URL.
        Retrofit.Builder().client(getManagedClient()).baseUrl(Endpoints.baseUrl().host).addConverterFactory(GsonConverterFactory.create()).build()
    }

    fun getRetrofit() = retrofitLazy.value

    fun getClient() = clientLazy.value


	fun newClientBuilder(dns: Dns): OkHttpClient.Builder {
		val builder = AppServices.DebugFlags.builderFactory()?.createBuilder("Net")
		// A builder from the debug factory is returned as is, so the dns argument is not applied
		// to it.
		if (builder is OkHttpClient.Builder) {
			return builder
		}
		return OkHttpClient.Builder().dns(dns)
	}

	fun getManagedClient() = managedClientLazy.value

    final override fun <T> createService(service: Class<T>): T = getRetrofit().create(service)

    final override fun getPlainClient(): OkHttpClient = plainClientLazy.value
}
