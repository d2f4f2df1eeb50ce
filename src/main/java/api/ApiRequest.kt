/*
 * Runs a request to the site as a fixed pipeline. Subclass hooks fill the params and headers,
 * build the request and read the answer, while execute swaps in the configured host and makes the
 * call on the IO dispatcher.
 */
package api

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.http.HotFixResponse
import hosts.HostStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A request to the video site: [execute] prepares its params and headers from the request body, sends the request
 * that [buildRequest] makes (GET with the params that its address lacks in the query, POST with them as a form) and hands the answer to
 * [handleResponse]. The site's address is the "video_site" setting of "hosts", by default "<hostPrefix>" + ".youtube.com".
 */
abstract class ApiRequest {
    /**
     * Owned by this request object and never cleared by execute, so their entries stay for later
     * calls.
     */
    private val headers = linkedMapOf<String, String>()
    private val params = linkedMapOf<String, String>()

    fun headers(): MutableMap<String, String> = headers

    fun params(): MutableMap<String, String> = params

    open fun hostPrefix() = "www"

    open suspend fun prepare(obj: JsonObject) {}

    open suspend fun prepareHeaders(body: JsonObject) {}

    open suspend fun buildRequest(body: JsonObject) = HotFixRequest("https://${hostPrefix()}.youtube.com/", HotFixRequestMethod.POST)

    open fun handleResponse(requestParam: JsonObject, response: HotFixResponse): HotFixResponse? = response

    suspend fun execute(body: JsonObject): HotFixResponse? {
        // The hooks run in this order, so buildRequest can use what prepare and prepareHeaders put
        // in the maps.
        prepare(body)
        prepareHeaders(body)
        val built = buildRequest(body)
        val site = HttpUrl.get(HostStore.setting("video_site", "https://${hostPrefix()}.youtube.com"))
        // Keeps the built path and query but takes the scheme, host and port from the setting; an
        // unparseable address makes HttpUrl.get throw before anything is sent.
        val url = HttpUrl.get(built.url).newBuilder().scheme(site.scheme()).host(site.host()).port(site.port())
        val request = Request.Builder()
        headers.forEach { (name, value) -> request.header(name, value) }
        if (built.method == HotFixRequestMethod.GET) {
            val query = HttpUrl.get(built.url)
            // Only params missing from the built query are added: with a=1 in the address and
            // params a=2 and b=3, only b=3 is appended.
            params.filterKeys { query.queryParameter(it) == null }.forEach { (name, value) -> url.addQueryParameter(name, value) }
        } else {
            request.post(FormBody.Builder().apply { params.forEach { (name, value) -> add(name, value) } }.build())
        }
        val response = withContext(Dispatchers.IO) {
            // use closes the response once the body string and headers are copied. Header names
            // are lowercased and repeated values are joined with "; ".
            client.newCall(request.url(url.build()).build()).execute().use { response ->
                HotFixResponse(response.code(), response.body()?.string(),
                    response.headers().names().associate { it.lowercase() to response.headers(it).joinToString("; ") })
            }
        }
        return handleResponse(body, response)
    }

    private companion object {
        val client by lazy { OkHttpClient() }
    }
}
