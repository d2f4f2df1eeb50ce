/*
 * Checks the clients that RetrofitProvider builds. Services from createService call the primary
 * host read from the "hosts" preferences, adding the app's headers and query parameters. The
 * managed client retries on the fallback host after a server error, and the plain client does not.
 * A debug selector can move the chosen interceptor to the end of the managed chain. After each
 * test the selector is reset and both servers are shut down, so nothing carries over to the next
 * test.
 */
package net.torranor

import net.intercept.BaseInterceptor
import net.intercept.ManagedInterceptor
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.http.GET
import services.AppServices

@RunWith(RobolectricTestRunner::class)
class RetrofitProviderTest {
    interface Api {
        @GET("videos")
        fun videos(): Call<Map<String, Int>>
    }

    private val primary = MockWebServer()
    private val fallback = MockWebServer()

    /**
     * Points primary_host and fallback_host at the two servers; commit writes at once, so the
     * provider reads the new hosts.
     */
    private fun hosts() = RuntimeEnvironment.getApplication().getSharedPreferences("hosts", 0).edit()
        .putString("primary_host", primary.url("/").toString()).putString("fallback_host", fallback.url("/").toString()).commit()

    @After fun close() {
        AppServices.DebugFlags.selector = null
        primary.shutdown()
        fallback.shutdown()
    }

    @Test fun servicesCallThePrimaryHostWithTheAppsHeadersAndParams() {
        hosts()
        primary.enqueue(MockResponse().setBody("""{"count":3}"""))
        assertEquals(mapOf("count" to 3), RetrofitProvider().createService(Api::class.java).videos().execute().body())
        val request = primary.takeRequest()
        // The path starts with the service path followed by the hl parameter that the provider
        // adds; the path also serves as the failure message.
        assertTrue(request.path, request.path.startsWith("/videos?hl="))
        assertTrue(request.getHeader("User-Agent").contains("Mobile Safari"))
    }

    @Test fun managedCallsFallBackOnAServerErrorAndPlainCallsDoNot() {
        hosts()
        val provider = RetrofitProvider()
        // A 503 from the primary sends the managed call to the fallback, which answers with count
        // 1. The primary sees only one request, so there is no retry on the primary itself.
        primary.enqueue(MockResponse().setResponseCode(503))
        fallback.enqueue(MockResponse().setBody("""{"count":1}"""))
        assertEquals(mapOf("count" to 1), provider.createService(Api::class.java).videos().execute().body())
        assertEquals(1, primary.requestCount)
        primary.enqueue(MockResponse().setResponseCode(503))
        // The plain client returns the 503 as it came and never reaches the fallback, whose count
        // stays at 1.
        val plain = provider.getPlainClient().newCall(Request.Builder().url(primary.url("/videos")).build()).execute()
        assertEquals(503, plain.code())
        assertEquals(1, fallback.requestCount)
    }

    @Test fun theSelectedInterceptorMovesToTheEndOfTheManagedChain() {
        // The selector picks every BaseInterceptor; the chain must still hold exactly one, now
        // placed after the ManagedInterceptor.
        AppServices.DebugFlags.selector = AppServices.DebugFlags.Selector { it is BaseInterceptor }
        val chain = RetrofitProvider().getManagedClient().interceptors()
        assertEquals(1, chain.count { it is BaseInterceptor })
        assertTrue(chain.indexOfFirst { it is BaseInterceptor } > chain.indexOfFirst { it is ManagedInterceptor })
    }
}
