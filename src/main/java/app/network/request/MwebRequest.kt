/*
 * Base for requests sent as the mobile web client. Before sending, prepare adds fixed client
 * headers, then maps the request JSON through ParamMapper into params. hostPrefix supplies "m".
 */
package app.network.request

import android.os.Build
import api.ApiRequest
import app.client.ParamMapper
import com.google.gson.JsonObject

abstract class MwebRequest : ApiRequest() {

    override suspend fun prepare(obj: JsonObject) {
        //填充Mweb请求所需的Params
        putDefaultHeaders(obj)
        val mappedParams = ParamMapper.toParamMap(obj)
        params().putAll(mappedParams)
    }

    override fun hostPrefix() = "m"

    fun putDefaultHeaders(requestParam: JsonObject) {
        headers()["platform"] = "MOBILE"
        headers()["clientName"] = "MWEB"
        headers()["osName"] = "Android"
        // osVersion is the device's Android release string, so it differs between devices.
        headers()["osVersion"] = Build.VERSION.RELEASE
        headers()["originalUrl"] = "https://m.youtube.com/?noapp=1"
    }
}
