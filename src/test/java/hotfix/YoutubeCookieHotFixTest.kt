/*
 * Checks that YoutubeCookieHotFix fetches the root of the video site stored in the "hosts"
 * preferences, here a MockWebServer. The request takes the gl and hl values of the JSON body as
 * query parameters and carries mobile-web client headers, and execute returns null. The Set-Cookie
 * headers of the response are merged into RequestContext, and the second run shows that stored
 * cookie being sent back and left as it was.
 */
package hotfix

import app.client.RequestContext
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YoutubeCookieHotFixTest {
    @Test fun getsTheMobileSiteWithMwebHeadersAndParamsAndStoresItsCookie() = runBlocking {
        MockWebServer().use { server ->
            RuntimeEnvironment.getApplication().getSharedPreferences("hosts", 0).edit()
                .putString("video_site", server.url("/").toString()).commit()
            // Both headers set A, and the expected stored value "A=3; Path=/; B=x=y" shows three
            // things: the later A keeps the first one's place, Secure is not kept, and a value may
            // itself contain an equals sign.
            server.enqueue(MockResponse().addHeader("Set-Cookie", "A=1; Path=/; Secure").addHeader("Set-Cookie", "B=x=y; A=3"))
            val body = JsonObject().apply { addProperty("gl", "DE"); addProperty("hl", "de") }
            assertNull(YoutubeCookieHotFix().execute(body))
            val first = server.takeRequest()
            assertEquals("GET /?gl=DE&hl=de", "${first.method} ${first.path}")
            assertEquals("MOBILE MWEB Android https://m.youtube.com/?noapp=1",
                listOf("platform", "clientName", "osName", "originalUrl").joinToString(" ") { first.getHeader(it) })
            assertTrue(first.getHeader("User-Agent").contains("Mobile Safari"))
            // Nothing is stored before this run, so the first request goes out with no Cookie
            // header.
            assertNull(first.getHeader("Cookie"))
            assertEquals("A=3; Path=/; B=x=y", RequestContext.cookie())

            server.enqueue(MockResponse())
            // An empty body still sends the cookie stored by the first run, and the empty response
            // leaves the stored value as it was.
            YoutubeCookieHotFix().execute(JsonObject())
            assertEquals("A=3; Path=/; B=x=y", server.takeRequest().getHeader("Cookie"))
            assertEquals("A=3; Path=/; B=x=y", RequestContext.cookie())
        }
    }
}
