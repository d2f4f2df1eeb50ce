/*
 * Checks ApiParamInterceptor. A form POST to a path matching the listed "/api/" is replaced by two
 * fields: api_ver, and request_data, which holds the form as JSON encrypted with AES/ECB under the
 * key from the "remote_config" preferences, then Base64 without line breaks, then URL-encoded. A
 * form POST to any other path passes through unchanged.
 */
package net.miveza

import android.util.Base64
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class ApiParamInterceptorTest {
    @Test fun formPostsToTheSelectedApisGoAsEncryptedJson() {
        val key = "0123456789abcdef"
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit().putString("request_key", key).commit()
        MockWebServer().use { server ->
            val client = OkHttpClient.Builder().addInterceptor(ApiParamInterceptor(arrayOf("/api/"))).build()
            fun post(path: String) {
                server.enqueue(MockResponse())
                // a appears twice, so the JSON keeps the later value "2"; the value "x y" checks
                // that the space survives both ways.
                val form = FormBody.Builder().add("a", "1").add("b", "x y").add("a", "2").build()
                client.newCall(Request.Builder().url(server.url(path)).post(form).build()).execute().close()
            }
            post("/api/list")
            // Splits the rewritten body into field names and their still-encoded values.
            val fields = server.takeRequest().body.readUtf8().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
            assertEquals("2.0", fields["api_ver"])
            // Undoes the URL encoding and then the Base64 before decrypting with the same key.
            val data = Base64.decode(java.net.URLDecoder.decode(fields["request_data"], "UTF-8"), Base64.NO_WRAP)
            val json = Cipher.getInstance("AES/ECB/PKCS5Padding").run {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
                String(doFinal(data))
            }
            assertEquals("""{"a":"2","b":"x y"}""", json)
            post("/other")
            // The other path keeps the original body, with the duplicate a and the %20 encoding.
            assertEquals("a=1&b=x%20y&a=2", server.takeRequest().body.readUtf8())
        }
    }
}
