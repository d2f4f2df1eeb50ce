/*
 * Fetches the mobile YouTube page for the caller's country and turns the Set-Cookie header of the
 * reply into one cookie string kept in RequestContext. The request gets the default headers plus
 * built ones that carry the cookie. handleResponse then parses the cookie header and stores the
 * result, and returns null on every path.
 */
package hotfix

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.http.HotFixResponse
import mk.RegionUtils
import app.client.HeaderBuilder
import app.client.RequestContext
import app.network.request.MwebRequest

class YoutubeCookieHotFix : MwebRequest() {
    override suspend fun prepareHeaders(body: JsonObject) {
        putDefaultHeaders(body)
        // Default headers go in first, so any header name HeaderBuilder also produces replaces the
        // default value.
        headers().putAll(HeaderBuilder.build(body, withCookie = true))
    }

    override suspend fun buildRequest(body: JsonObject): HotFixRequest {
        val url = "https://m.youtube.com?gl=" + RegionUtils.countryCode(body)
        body.addProperty("url", url)
        return HotFixRequest(url, HotFixRequestMethod.GET)
    }

    override fun handleResponse(requestParam: JsonObject, response: HotFixResponse): HotFixResponse? {
        val cookies = response.header?.get("set-cookie") ?: return null
        val items = LinkedHashMap<String, String>()
        // Example: "a=1; b=x=y; HttpOnly" gives a→1 and b→x=y, while HttpOnly has no '=' and is
        // dropped.
        val splits = cookies.split("; ")
        // Keep only name=value pairs, split at the first '='
        for (element in splits) {
            if (!element.contains("=")) {
                continue
            }
            val separatorIndex = element.indexOf("=")
            // A repeated name overwrites the earlier value but keeps its first position, because
            // LinkedHashMap preserves insertion order.
            items[element.substring(0, separatorIndex)] = element.substring(separatorIndex + 1, element.length)
        }
        val builder = StringBuilder()
        items.entries.forEach {
            if (builder.isNotEmpty()) {
                builder.append("; ")
            }
            builder.append(it.key)
            builder.append("=")
            builder.append(it.value)
        }
        // Pairs are rejoined in first-seen order, so the example above is stored as "a=1; b=x=y".
        RequestContext.Companion.setCookie(builder.toString())
        return null
    }
}
