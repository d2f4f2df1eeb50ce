/*
 * Tests DnsApiService's address lookup and its remote config request. The lookup helper resets the
 * dns_config preferences, stores the configured addresses as JSON plus an optional lookup_mode,
 * then resolves the host and checks each returned address carries the host name asked for. The
 * request test points the primary_host preference at a MockWebServer, then checks the POST it
 * receives and how the reply's status and data are read, including failing replies.
 */
package app.dns

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.UnknownHostException

/** Names resolve through src/test/resources/hosts: "both.test" is 127.0.0.2 there, the others are unknown. */
@RunWith(RobolectricTestRunner::class)
class DnsApiServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun lookup(mode: Int?, host: String): List<String> {
        // clear() drops a lookup_mode left by an earlier call, so a null mode really means no
        // mode; the apply block is Kotlin's scope function on the editor, and commit() writes
        // synchronously before the lookup reads.
        app.getSharedPreferences("dns_config", 0).edit().clear()
            .putString("hardcoded_ips", """{"both.test":["10.0.0.1"],"conf.test":["10.0.0.9"]}""")
            .apply { if (mode != null) putInt("lookup_mode", mode) }.commit()
        // Returns the addresses as text in the order the service gives them.
        return DnsApiService.lookup(host).map { assertEquals(host, it.hostName); it.hostAddress!! }
    }

    @Test fun lookupMixesConfiguredAndSystemAddressesByMode() {
        assertEquals(listOf("10.0.0.1"), lookup(1, "both.test"))
        assertEquals(listOf("10.0.0.9"), lookup(1, "conf.test"))
        assertEquals(listOf("127.0.0.2", "10.0.0.1"), lookup(null, "both.test"))
        assertEquals(listOf("127.0.0.2"), lookup(3, "both.test"))
        assertEquals(listOf("10.0.0.9"), lookup(3, "conf.test"))
        // A host known to neither source must fail in every mode; the AssertionError is not an
        // UnknownHostException, so it escapes the catch and fails the test.
        for (mode in listOf(1, 2, 3)) {
            try {
                lookup(mode, "none.test")
                throw AssertionError("mode $mode answered")
            } catch (expected: UnknownHostException) {
            }
        }
    }

    @Test fun requestDnsConfigPostsToTheConfiguredHost() {
        MockWebServer().use { server ->
            app.getSharedPreferences("hosts", 0).edit().putString("primary_host", server.url("/").toString()).commit()
            server.enqueue(MockResponse().setBody("""{"status":3,"data":{"lookup_mode":1}}"""))
            val result = DnsApiService.requestDnsConfig(mapOf("app" to "plus"))!!
            // The data object is expected back as JSON text and status as a separate number.
            assertEquals("""{"lookup_mode":1}""", result.json)
            assertEquals(3, result.status)
            val request = server.takeRequest()
            assertEquals("POST /dns/config", "${request.method} ${request.path}")
            // The map is sent form-encoded as key=value.
            assertEquals("app=plus", request.body.readUtf8())
            // A 500 reply and an empty 200 reply both yield null.
            server.enqueue(MockResponse().setResponseCode(500))
            assertNull(DnsApiService.requestDnsConfig(emptyMap()))
            server.enqueue(MockResponse())
            assertNull(DnsApiService.requestDnsConfig(emptyMap()))
        }
    }
}
