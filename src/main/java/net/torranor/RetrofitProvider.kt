package net.torranor

import a31.af
import e11.x_2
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
import services.AppServices
import java.util.concurrent.TimeUnit

class RetrofitProvider: NetworkProvider {

    /**
     * The base client is built once, on first use. The managed and plain clients both start from
     * it, so they share its DNS, listener, timeouts and SSL setup.
     */
    private val clientLazy = lazy {
        newClientBuilder(AppDns.INSTANCE).af(NetworkInterceptor()).rj(
            ClientListener.create()
        ).run {
            // Each of these three calls is given 10 seconds.
            ra(10, TimeUnit.SECONDS).i6(10, TimeUnit.SECONDS).uo(10, TimeUnit.SECONDS)
        }.apply {
            // SSL settings are set only when SslConfig.current() is non-null. Otherwise this step
            // sets nothing.
            SslConfig.current()?.let { q(it.socketFactory()).ms(it.hostnameVerifier) }
        }.tv()
    }

    private val managedClientLazy = lazy {
        val build = getClient().nq().va(BaseInterceptor()).va(ParamsInterceptor()).va(ManagedInterceptor(ManagedPolicy()))
        val interceptors = build.t0()
        // Moves the first interceptor accepted by the selector to the end of the chain
        for (interceptor in interceptors) {
            // The selector is read on each pass. A null selector leaves the chain order unchanged.
            if (AppServices.DebugFlags.interceptorSelector() == null) {
                continue
            }
            if (AppServices.DebugFlags.interceptorSelector()!!.matches(interceptor)) {
                build.t0().remove(interceptor)
                interceptors.add(interceptor)
                break
            }
        }
        // RetrofitUrlManager wraps the builder so the request host can be switched at runtime.
        RetrofitUrlManager.getInstance().with(build).tv()
    }

    private val plainClientLazy = lazy {
        val build = getClient().nq().va(BaseInterceptor()).va(ParamsInterceptor()).va(PlainInterceptor())
        RetrofitUrlManager.getInstance().with(build).tv()
    }

    private val retrofitLazy = lazy {
        // Retrofit is bound to the managed client, so every service call runs through the managed
        // interceptor chain.
        af.v_2().ra(getManagedClient()).tv(Endpoints.baseUrl().host).va(b31.va_2.ra()).b()
    }

    fun getRetrofit() = retrofitLazy.value

    fun getClient() = clientLazy.value


	fun newClientBuilder(dns: Dns): x_2.v_2 {
		// A builder from the debug factory is returned as is, so the dns argument is not applied
		// to it.
		val ins = AppServices.DebugFlags.builderFactory()?.createABulider("Net")
		if (ins is x_2.v_2) {
			return ins
		}
		return x_2.v_2().my(dns)
	}

	fun getManagedClient() = managedClientLazy.value

    final override fun <T> createService(service: Class<T>): T = getRetrofit().v(service)

    final override fun getPlainClient(): x_2 = plainClientLazy.value
}
