/*
 * Rewrites form POSTs to listed APIs so that their fields travel as one encrypted JSON value.
 * Requests that are not form POSTs, or whose URL contains none of the apis entries, pass through
 * untouched. The rest are sent with a new body that carries only api_ver and request_data.
 */
package net.miveza

import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.nio.charset.Charset

/**
 * form to json 封装层
 */
class ApiParamInterceptor(val apis: Array<String>) : Interceptor {
    companion object

    private val gson by lazy { Gson() }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        if (request.method() != "POST" || request.body() !is FormBody) {
            return chain.proceed(request)
        }
        val baseUrl = request.url()?.uri()?.toString() ?: ""
        var passThrough = true
        // Matching is by substring of the full URL, so an entry that appears anywhere, including
        // in the query, diverts the request.
        apis.forEach {
            if (baseUrl.contains(it)) {
                passThrough = false
            }
        }
        if (passThrough) {
            return chain.proceed(request)
        }
        val paramsMap = mutableMapOf<String, String>()
        val oldFormBody = (request.body() as FormBody)
        val oldBuilder = FormBody.Builder(oldFormBody.contentType()?.charset()
            ?: Charset.defaultCharset())
        // Duplicate field names collapse to the last value: a=1&a=2 serializes as {"a":"2"}.
        for (i in 0 until oldFormBody.size()) {
            paramsMap[oldFormBody.name(i)] = oldFormBody.value(i)
        }
        val json = gson.toJson(paramsMap)
        val encodeJson = RequestEncryptor.encrypt(json)
        // oldBuilder starts empty, so the original form fields reach the server only inside
        // request_data.
        val newBuilder: FormBody.Builder = oldBuilder.add("api_ver", "2.0")
        newBuilder.add("request_data", encodeJson)
        // The method and URL are kept; only the body is replaced.
        request = request
            .newBuilder()
            .method(request.method(),
                newBuilder.build())
            .build()
        return chain.proceed(request)
    }
}
